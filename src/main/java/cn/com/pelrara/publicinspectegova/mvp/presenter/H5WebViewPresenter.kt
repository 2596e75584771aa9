/*
 * Presenter that connects a web-page host view to native device features: QQ and WeChat login,
 * Weibo profile lookup, Baidu location, runtime permission checks for camera, recording and device
 * id, installing an APK shipped in assets, and comparing the current city's configured APK version
 * with the installed one. Results go back to the view through callbacks such as callbackUserInfo,
 * callbackCityUpdateInfo, onGetLocation and showMessage. initTencent must run before any QQ call,
 * because mTencent is lateinit. A QQ login ends in QqAuthListener, which stores the tokens and
 * then fetches the profile. After onDestroy the injected references are null, so methods that use
 * mApplication!! throw if called later.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.support.v4.content.FileProvider
import android.util.Log
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.util.AppInstallChecker
import cn.com.pelrara.publicinspect.lib.util.DeviceUtils
import cn.com.pelrara.publicinspectegova.app.util.FileUploadUtil
import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.PermissionUtil
import com.jess.arms.utils.RxLifecycleUtils
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.RetryWithDelay
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import javax.inject.Inject


/**
 * The four injected collaborators are nullable vars only so that onDestroy can clear them; every
 * method that dereferences them with !! assumes the presenter is still alive.
 */
class H5WebViewPresenter @Inject
constructor(model: H5WebViewContract.Model, rootView: H5WebViewContract.View,
            private var mErrorHandler: RxErrorHandler?,
            private var mApplication: Application?,
            private var mImageLoader: ImageLoader?,
            private var mAppManager: AppManager?)
    : BasePresenter<H5WebViewContract.Model, H5WebViewContract.View>(model, rootView) {

    // Assigned only by initTencent; reading it earlier throws
    // UninitializedPropertyAccessException, so loginQq, setAuthInfo and fetchQqUserInfo all depend
    // on initTencent having run.
    lateinit var mTencent: Tencent

    // Null until initLocation runs and again after onDestroy; startLocation and LocationListener
    // dereference it with !!, so they are only valid between those two points.
    var locationClient: LocationClient? = null
        private set
    // A single listener instance per presenter, passed to mTencent.login; on success it stores the
    // tokens and then fetches the QQ profile.
    val loginListener: IUiListener = QqAuthListener()

    // The client is stopped before its reference is dropped, so no location callback reaches a
    // view that is already gone.
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.stop()
        locationClient = null
        mApplication = null
        mImageLoader = null
        mAppManager = null
        mErrorHandler = null
    }

    fun initTencent() {
        mTencent = Tencent.createInstance(AppConfig.qqAppId, mApplication)
    }

    // Scans every installed package and reports true if either the QQ or the TIM package is
    // present; a null package list counts as not installed.
    fun isQqInstalled():Boolean{
        val packages = mApplication!!.packageManager.getInstalledPackages(0)
        if (packages != null) {
            for (packageInfo in packages){
                val name = packageInfo.packageName
                if (name == "com.tencent.mobileqq" || name == "com.tencent.tim")
                {
                    return true
                }
            }
        }
        return false
    }

    // Three paths: a cached valid session is restored and the profile fetched without showing UI;
    // otherwise an interactive login starts, or the current session is logged out first.
    fun loginQq() {

        if (mTencent.checkSessionValid(AppConfig.qqAppId)) {
            // restore the cached session instead of logging in again
            val sessionJson = mTencent.loadSession(AppConfig.qqAppId)
            mTencent.initSessionCache(sessionJson)
            fetchQqUserInfo()
            return
        }
        Timber.i("token过期，请调用登录接口拉起手Q授权登录")

        // The login scope "all" requests every permission; the result arrives asynchronously in
        // loginListener. The else branch logs out and then calls fetchQqUserInfo, which does
        // nothing unless mTencent still reports a valid session.
        if (!mTencent.isSessionValid) {
            mTencent.login(mRootView.getActivity(), "all", loginListener)
        } else {
            mTencent.logout(mApplication)
            fetchQqUserInfo()
        }

    }

    // Sends an OAuth request with the user-info scope through the shared WeChat API. If
    // PublicApp.wxApi is null, nothing is sent. The reply is not handled in this class.
    fun loginWechat() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_publicinsepct_demo"
        PublicApp.wxApi?.sendReq(req)
    }

    // Does nothing, and sends no callback at all, when the QQ session is not valid; callers
    // therefore need a token from initSessionCache or setAuthInfo first.
    private fun fetchQqUserInfo() {
        if (mTencent.isSessionValid) {
            val listener = object : IUiListener {

                override fun onComplete(response: Any) {
                    Timber.i(response.toString())
                    // A response that is not a JSONObject is skipped without any callback to the
                    // view.
                    val obj = response as? JSONObject
                    obj?.let {
                        try {

                            // Fields that are absent stay as empty strings, so the view always
                            // receives all four keys on success.
                            var userNickName = ""
                            var userGender = ""
                            var userPhotoUrl = ""
                            if (it.has("nickname")) {
                                userNickName = it.getString("nickname")
                            }
                            if (it.has("gender")) {
                                userGender = it.getString("gender")
                            }
                            if (it.has("figureurl")) {
                                userPhotoUrl = it.getString("figureurl_qq_2")
                            }

                            var uid = mTencent.openId
                            val hashMap = HashMap<String, Any>()
                            hashMap.put("nickName", userNickName)
                            hashMap.put("gender", userGender)
                            hashMap.put("imageUrl", userPhotoUrl)
                            hashMap.put("openId", uid)
                            // errorCode follows one convention across the three callbacks: 0 for
                            // success, 1 for cancel, 2 for error, e.g.
                            // {"errorCode":1,"errorMsg":"QQ授权登录取消"}.
                            hashMap.put("errorCode", 0)
                            hashMap.put("errorMsg", "")

                            mRootView.callbackUserInfo(FileUploadUtil.toJson(hashMap))

                        } catch (e: Exception) {

                        }
                    }


                }

                override fun onError(e: UiError) {
                    Timber.d("onError: ${e.errorDetail}")
                    val hashMap = HashMap<String, Any>()
                    hashMap.put("errorCode", 2)
                    hashMap.put("errorMsg", "QQ授权登录异常")

                    mRootView.callbackUserInfo(FileUploadUtil.toJson(hashMap))

                }

                override fun onCancel() {
                    Timber.i("onCancel: 获取用户信息")

                    val hashMap = HashMap<String, Any>()
                    hashMap.put("errorCode", 1)
                    hashMap.put("errorMsg", "QQ授权登录取消")

                    mRootView.callbackUserInfo(FileUploadUtil.toJson(hashMap))
                }
            }
            // The profile request uses the token currently held by mTencent, which is why
            // setAuthInfo must run before this on a fresh login.
            val info = UserInfo(mApplication, mTencent.qqToken)
            info.getUserInfo(listener)

        }
    }

    // getString throws JSONException when a key is missing; it is caught and logged, so a partial
    // response leaves the previous session untouched. The token and openId are applied only when
    // all three values are non-empty.
    fun setAuthInfo(jsonObject: JSONObject) {
        try {
            val accessToken = jsonObject.getString("access_token")
            val expiresIn = jsonObject.getString("expires_in")
            val openId = jsonObject.getString("openid")
            if (!accessToken.isNullOrEmpty() && !expiresIn.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                mTencent.setAccessToken(accessToken, expiresIn)
                mTencent.openId = openId
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    // Delegates to the model; the result may be null, which checkApkUpdate does not accept.
    fun getCityBean() = mModel.getCurrentCity()

    fun isPackageInstalled(packageName: String) = AppInstallChecker.isInstalled(mApplication!!, packageName)

    // The package name is matched ignoring case, so "COM.XIAOI.GY.ROBOT.MOBILE.PLUGIN.ANDROID"
    // also maps to intelligencexiaohe.apk; any other name produces an empty file name that is
    // still passed to installApk.
    fun installPluginApk(context: Context, packageName: String) {
        val fileName = when (packageName.equals("com.xiaoi.gy.robot.mobile.plugin.android", true)) {
            true -> "intelligencexiaohe.apk"
            false -> ""
        }
        installApk(context, fileName)
    }

    /**
     * 从assets下的文件中获取内容安装apk
     */
    fun installFromAssets(context: Context, filename: String) {
        // Copies the asset into the app's private files directory and then launches the system
        // installer on that copy.
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        val assetManager = context.assets
        try {
            inputStream = assetManager.open(filename)
            val path = context.filesDir.absolutePath
            // The millisecond timestamp prefix gives each call a new file name of the form
            // "<millis>temp.apk", so earlier copies are never overwritten.
            val appName = "${System.currentTimeMillis()}temp.apk"
            val file = File(path, appName)
            fos = FileOutputStream(file)
            copyStream(inputStream, fos)
            inputStream.close()
            fos.flush()
            fos.close()

            val intent = Intent(Intent.ACTION_VIEW)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果 SDK 版本 >= 24，即：Build.VERSION.SDK_INT >= 24，使用 FileProvider 兼容安装 apk
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val contentUri = FileProvider.getUriForFile(context, "${mApplication!!.packageName}.provider", file)
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                // 安装程序读取应用私有目录中的文件
                file.setReadable(true, false)
                // Before API 24 the installer runs as another process, so the private file is made
                // world-readable and passed as a plain file URI.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        } catch (e: IOException) {
            Timber.e(e)
        } finally {
            inputStream?.close()
            fos?.close()
        }
    }

    /**
     * 将输入流中的数据写入输出流
     */
    @Throws(IOException::class)
    fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
        // Copies in 1 KB chunks until read returns -1; for example, a 2500-byte input is written
        // as 1024, 1024 and 452 bytes. Neither stream is closed here; the caller owns both.
        val buffer = ByteArray(1024)
        var count = inputStream.read(buffer)

        while (count != -1) {
            outputStream.write(buffer, 0, count)
            count = inputStream.read(buffer)
        }
    }

    // Each fix is handled once: GPS, network and offline results count as success and everything
    // else as failure. The client is stopped in both cases, so another fix needs startLocation.
    inner class LocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            val code = location.locType
            if (code == BDLocation.TypeGpsLocation || code == BDLocation.TypeNetWorkLocation || code == BDLocation.TypeOffLineLocation) {
                mRootView.onGetLocation(location)
                locationClient!!.stop()
            } else {
                mRootView.onLocationFailed()
                locationClient!!.stop()
            }

        }
    }

    // Each call creates a new client and registers a new listener, replacing the previous
    // reference without stopping it.
    fun initLocation() {
        locationClient = LocationClient(mApplication)
        locationClient!!.registerLocationListener(LocationListener())
        val locationOption = LocationClientOption()
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        locationOption.setCoorType("bd09ll")
        locationOption.setScanSpan(0)
        locationOption.setOpenGps(true)
        locationOption.setLocationNotify(true)
        locationOption.setIgnoreKillProcess(false)
        locationOption.SetIgnoreCacheException(false)
        // Wi-Fi cache timeout of 5 × 60 × 1000 = 300000 ms, that is five minutes.
        locationOption.setWifiCacheTimeOut(5 * 60 * 1000)
        locationOption.setEnableSimulateGps(false)
        locationOption.setIsNeedLocationDescribe(true)
        locationOption.setIsNeedAddress(true)
        locationClient!!.setLocOption(locationOption)

        // On API 23 and later the client starts inside the grant callback. The unconditional start
        // below runs right after the request is issued, before any permission result arrives.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    locationClient!!.start()
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }
            }, mRootView.getPermissions(), mErrorHandler, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        locationClient!!.start()
    }

    // Requires initLocation to have run; otherwise locationClient is null and !! throws.
    fun startLocation() {
        locationClient!!.start()
    }

    // Decision chain: too few entries, no configured version, or a version equal to the installed
    // one yields an empty callback. A downloaded APK over 1,000,000 bytes whose archive version
    // matches goes to saveCityImage. Anything else yields a JSON update description. A null city
    // bean or enterTimes throws at the !! below.
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkApkUpdate(code: Int) {

        val currCityBean = getCityBean()
        if (currCityBean?.enterTimes!! < AppConfig.retryCount)
            mRootView.callbackCityUpdateInfo("")
        else {
            if (currCityBean.apkVersion.isNullOrEmpty()) {
                mRootView.callbackCityUpdateInfo("")
                return
            }
            val version = mApplication!!.packageManager.getPackageInfo(mApplication!!.packageName, 0).versionName

            if (currCityBean.apkVersion.equals(version)) {
                mRootView.callbackCityUpdateInfo("")
                return
            }
            val updateFile = currCityBean.downloadedApk
            // Files of at most 1,000,000 bytes are never inspected and fall through to the JSON
            // callback, as do archives whose version does not match or cannot be read.
            if (updateFile.exists() && updateFile.length() > 1000000) {
                val packageInfo = mApplication!!.packageManager.getPackageArchiveInfo(updateFile.absolutePath, PackageManager.GET_ACTIVITIES)
                if (packageInfo?.versionName == currCityBean.apkVersion) {
                    mRootView.saveCityImage(updateFile, currCityBean)
                    return
                }
            }
            // String templates turn a null field into the text "null" rather than omitting it.
            // Example: apkVersion "2.1" with "2.0" installed and no downloaded file gives
            // {"apkVersion":"2.1","apkPath":…,"apkUpdateInfo":…}.
            val updateStr = JSONObject()
                    .put("apkVersion", "${currCityBean.apkVersion}")
                    .put("apkPath", "${currCityBean.apkPath}")
                    .put("apkUpdateInfo", "${currCityBean.apkUpdateInfo}")
                    .toString()
            mRootView.callbackCityUpdateInfo(updateStr)

        }
    }

    // Only asks for the permissions; a grant triggers nothing, and below API 23 the method does
    // nothing.
    fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {

                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                }
            }, mRootView.getPermissions(), mErrorHandler, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    // High-accuracy mode requires GPS; otherwise either provider is enough. With GPS off and
    // network on, the result is false for true and true for false.
    fun isLocationEnabled(context: Context, isHighAccuracy: Boolean): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsOpened = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetWorkOpened = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (isHighAccuracy)
            return isGpsOpened
        else
            return isNetWorkOpened || isGpsOpened
    }

    // Like requestLocationPermission, a grant triggers nothing; only a denial produces a message.
    fun requestRecordPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {

                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了录音请求会导致录音失败！")
                }
            }, mRootView.getPermissions(), mErrorHandler,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }
    }

    // Action codes: 1 opens the camera, 2 picks a video tagged with actionBusiness, and 3 opens
    // the QR scanner; any other value does nothing. On API 23 and later the action runs only after
    // both permissions are granted, and below that it runs at once.
    fun handleAction(action: Int, actionBusiness: Int = 0) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    when (action) {
                        1 -> mRootView.openCustomCamera()
                        2 -> FileUploadUtil.pickVideo(mRootView.getActivity(), actionBusiness)
                        3 -> mRootView.openScanQRCode()
                    }
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了相机请求导致不能拍照和视频！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了相机请求导致不能拍照和视频！")
                }
            }, mRootView.getPermissions(), mErrorHandler, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        } else {
            when (action) {
                1 -> mRootView.openCustomCamera()
                2 -> FileUploadUtil.pickVideo(mRootView.getActivity(), actionBusiness)
                3 -> mRootView.openScanQRCode()
            }
        }
    }

    // On API 23 and later the asset is installed only after write-storage access is granted; a
    // denial shows a message and nothing is installed.
    fun installApk(context: Context, filename: String) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    installFromAssets(context,filename)
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("文件读写请求失败，安装可能会失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了文件读写请求，将会安装失败！")
                }
            }, mRootView.getPermissions(), mErrorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }else{
            installFromAssets(context,filename)
        }
    }

    // Below API 23 the device id is read without asking, because permissions were granted at
    // install time.
    fun loadDeviceInfo() {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                @SuppressLint("MissingPermission")
                override fun onRequestPermissionSuccess() {
                    mRootView.setImei(DeviceUtils.getDeviceId(mApplication!!))
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了获取设备信息的请求可能会导致登录失败！")
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                    mRootView.showMessage("您拒绝了获取设备信息的请求可能会导致登录失败！")
                }
            }, mRootView.getPermissions(), mErrorHandler, Manifest.permission.READ_PHONE_STATE)
        } else {
            mRootView.setImei(DeviceUtils.getDeviceId(mApplication!!))
        }
    }

    // A failed request is retried up to two more times, one second apart. hideLoading runs on
    // success, error or disposal. Errors end in an empty consumer, so the view gets no failure
    // callback, and a null result is not shown.
    fun requestUserInfo(accessToken: String, uid: String) {
        mModel.getWeiboUserInfo(accessToken, uid)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally({
                    mRootView.hideLoading()
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(Consumer {
                    if (it != null) {
                        mRootView.showWeiboUserInfo(it)
                    }
                }, Consumer<Throwable> { })
    }

    // A null response or an empty JSON object counts as failure and is only logged. A
    // non-JSONObject response throws ClassCastException at the cast. Subclasses receive the token
    // JSON through onAuthValues.
    private open inner class AuthListener : IUiListener {
        override fun onComplete(o: Any?) {
            if (o == null) {
                Timber.i("返回为空 登录失败")
                return
            }
            val jsonResponse = o as JSONObject
            if (jsonResponse.length() == 0) {
                Timber.i("返回为空 登录失败")
                return
            }
            Timber.i(o.toString())
            mRootView.showMessage("登录成功")
            onAuthValues(jsonResponse)
        }

        override fun onError(e: UiError) {
            Timber.d("onError: ${e.errorDetail}")
        }

        override fun onCancel() {
            Timber.i("onCancel: 取消授权")
        }

        protected open fun onAuthValues(values: JSONObject) {

        }
    }

    // Order matters: setAuthInfo must store the token before fetchQqUserInfo, which skips
    // everything when the session is invalid.
    private inner class QqAuthListener : AuthListener() {
        override fun onAuthValues(values: JSONObject) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime())
            setAuthInfo(values)
            fetchQqUserInfo()
        }
    }
}
