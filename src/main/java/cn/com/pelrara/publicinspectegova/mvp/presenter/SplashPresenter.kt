/*
 * Decides, during the splash screen, which server and settings a city uses and how it is launched.
 * requestCityInfo and checkServerAndLoad first probe a server with a blocking Retrofit call, then
 * fetch the city's settings from the model as RxJava streams that run on the IO scheduler and
 * deliver on the main thread. Each success handler writes the server values into the caller's own
 * CityBean and then calls exactly one view callback: onCitySelected, saveCityImage, showCityConfig
 * or setCurrentCity. Probe failures go through loadDefaultServer, and fetch errors go straight to
 * setCurrentCity. Every method reads application or mRootView, so none may run after onDestroy
 * clears them.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.CityConfigZYBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.CityConfigIntegrationBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.util.AppInstallChecker
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.CityConfigContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.ApiService
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigBean
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.RetryWithDelay
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import timber.log.Timber

/**
 * Presenter for the city-config contract; the model supplies cached data and remote streams, and
 * the view receives one routing decision per request.
 */
class SplashPresenter

constructor(

    model: CityConfigContract.Model,

    rootView: CityConfigContract.View,
    //错误处理
    private var errorHandler: RxErrorHandler?,
    //上下文
    private var application: Application?,
    //用于加载图片的管理类
    private var imageLoader: ImageLoader?,
    //AppManager,管理项目中所有activity
    private var appManager: AppManager?

) : BasePresenter<CityConfigContract.Model, CityConfigContract.View>(model, rootView) {

    /**
     * 判断是否首次进入APP
     */
    val isFirstEnter: Boolean
        get() {
            // Reads a stored flag that defaults to true when nothing has been written yet;
            // application must still be non-null, so this throws once onDestroy has run.
            return PreferenceHelper.getBoolean(application!!, "IS_FIRST_ENTER_APP", true);
        }

    // Forwards to the model's cached city; it may be null, and mModel must be set or the !!
    // throws.
    val cachedCity: CityBean?
        get() = mModel!!.currentCity

    // Cached config list from the model; loadDefaultServer searches it for a fallback server URL
    // and skips the search when it is null.
    val cachedCityConfigs: ArrayList<CityConfigBean>?
        get() = mModel!!.cityConfigs

    // Only delegates, so event bus registration keeps the base presenter's default.
    override fun useEventBus(): Boolean {
        return super.useEventBus()
    }

    // After these fields are nulled, any later call that dereferences application with !! throws
    // NullPointerException, so requests must not be started after destroy.
    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        appManager = null
        imageLoader = null
        application = null
    }

    // Kotlin object, so one instance serves every subscription; it is passed to doOnSubscribe in
    // requestCityConfigs and paired with HideServerLoadingAction in doFinally.
    private object ShowServerLoadingConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable) {
        }
    }

    private object HideServerLoadingAction : Action {

        override fun run() {
        }
    }

    // Subscribe hook used only by requestIntegrationConfig, paired with
    // HideIntegrationLoadingAction.
    private object ShowIntegrationLoadingConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable) {
        }
    }

    private object HideIntegrationLoadingAction : Action {

        override fun run() {
        }
    }

    // Subscribe hook used only by requestCityInfo, paired with HideLoadingAction.
    private object ShowLoadingConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable) {
        }
    }

    private object HideLoadingAction : Action {

        override fun run() {
        }
    }

    /**
     * 请求最新城市基本信息
     *
     * @param city
     */
    fun requestCityInfo(city: CityBean) {
        // Any exception here, including a failed probe or a bad base URL rejected by the Retrofit
        // builder, falls back to loadDefaultServer.
        try {
            // A separate client built just for the reachability probe; it gets a call adapter but
            // no converter, and the model's own client does the real fetch.
            val retrofit = Retrofit.Builder()
                    .baseUrl(AppConfig.baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()

            val service = retrofit.create(ApiService::class.java)

            val call = service.checkIsConnSuccess()

            // execute blocks the calling thread until the probe answers or throws; only a 2xx
            // response goes on to fetch city info.
            val response = call.execute()
            if (response.isSuccessful) {
                // The first subscribeOn puts the model request on IO, while the later
                // subscribeOn(mainThread) runs the doOnSubscribe hook on the main thread.
                // retryWhen resubscribes up to two times after an error, doFinally runs on
                // completion, error or disposal, and the lifecycle binding disposes the stream
                // along with the view.
                mModel!!.getCityInfo(city.cityCode).subscribeOn(Schedulers.io())
                        .retryWhen(RetryWithDelay(2, 1))
                        .doOnSubscribe(ShowLoadingConsumer)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(HideLoadingAction)
                        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                        .subscribe(object : Consumer<CommonResult> {
                            override fun accept(commonResult: CommonResult) {
                                // A nonzero errorCode counts as a server refusal; the city is used
                                // as passed in, with no fields updated.
                                if (commonResult.errorCode != 0) {
                                    mRootView!!.showMessage("获取城市信息失败，将自动加载缓存信息")
                                    mRootView!!.setCurrentCity(city, false)
                                    return
                                }
                                Timber.d(commonResult.dataList);
                                // Parses the JSON array and keeps only its first element. If the
                                // array is empty, the index throws inside onNext, and RxJava sends
                                // that to the error consumer below, which also calls
                                // setCurrentCity.
                                val info = mModel!!.fromJson(commonResult.dataList, Array<CityBean>::class.java)[0]
                                // Tells the view a new resource version will load when the stored
                                // fileVersion differs from the server's, for example a stored
                                // value of 3 against a server value of 4.
                                if (city.fileVersion != info.fileVersion) {
                                    mRootView!!.setLoading(true);
                                }
                                // Mutates the caller's CityBean in place, so whoever holds it sees
                                // the server values from here on.
                                city.serverUrl = info.serverUrl
                                city.isZY = info.isZY
                                city.fileVersion = info.fileVersion
                                city.isVue = info.isVue
                                city.apkPath = info.apkPath
                                city.isForce = info.isForce
                                city.apkVersion = info.apkVersion
                                city.packageName = info.packageName
                                city.loadingPic = info.loadingPic
                                city.apkUpdateInfo = info.apkUpdateInfo

                                // A different installed app with the configured package wins over
                                // everything else. An empty packageName or this app's own package
                                // skips this branch.
                                if (!city.packageName.isNullOrEmpty() && !city.packageName.equals(application!!.packageName) && AppInstallChecker.isInstalled(application!!, city.packageName!!)) {
                                    mRootView!!.onCitySelected(city);
                                } else {
                                    // The update path is considered only once enterTimes has
                                    // reached AppConfig.retryCount; below that the city is used
                                    // directly.
                                    if (city.enterTimes >= AppConfig.retryCount) {

                                        if (!city.apkVersion.isNullOrEmpty()) {
                                            // Compares against the running app's versionName. When
                                            // both are equal, or apkVersion is empty, control
                                            // falls through to setCurrentCity.
                                            if (!city.apkVersion.equals(application!!.packageManager.getPackageInfo(application!!.packageName, 0).versionName)) {
                                                val apkFile = city.downloadedApk
                                                // The apk must resolve inside the storage root,
                                                // exist, and be over 1,000,000 bytes. A 900 KB file
                                                // fails this check and leads to showCityConfig.
                                                if (isInStorage(apkFile) && apkFile.exists() && apkFile.length() > 1000000) {
                                                    val info = application!!.packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                                                    // getPackageArchiveInfo returns null for an
                                                    // unreadable archive, so info?.versionName is then
                                                    // null and never equals a non-empty apkVersion.
                                                    // Example: apkVersion "2.1", running app "2.0", a 5
                                                    // MB apk whose archive reports "2.1" gives
                                                    // saveCityImage, and an archive reporting "2.0"
                                                    // gives showCityConfig.
                                                    if (info?.versionName == city.apkVersion) {
                                                        mRootView!!.saveCityImage(apkFile, city)
                                                        return;
                                                    }
                                                }
                                                // Reached when the versions differ but no verified
                                                // local apk matches, so the view handles the update
                                                // instead of launching.
                                                mRootView!!.showCityConfig(city);
                                                return;
                                            }
                                        }
                                    }
                                    // Default outcome: no other app is installed and no update
                                    // step applies.
                                    mRootView!!.setCurrentCity(city, false);
                                }

                            }
                        }, object : Consumer<Throwable> {
                            // Covers network errors after the retries run out and exceptions
                            // thrown in the success consumer; the city is used with whatever
                            // fields it holds at that point.
                            override fun accept(throwable: Throwable) {
                                Timber.e(throwable);
                                mRootView!!.setCurrentCity(city, false)
                            }
                        })
            } else {
                // A non-2xx probe response is treated like an unreachable server.
                loadDefaultServer(city)
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while the probe and the subscription are set up on the
            // calling thread; errors inside the stream go to the Throwable consumer instead.
            e.printStackTrace()
            loadDefaultServer(city);
        }
    }

    // Probes AppConfig.publicUrl only when selfServerUrl is empty, with a blocking call. A
    // non-empty selfServerUrl skips the probe and goes straight to the fetch. isPlugin chooses
    // between the integration fetch and the city-config fetch.
    fun checkServerAndLoad(currentCity: CityBean, selfServerUrl: String, isPlugin: Boolean) {
        try {
            // The parameter is non-null, so this is effectively an emptiness test.
            if (selfServerUrl.isNullOrEmpty()) {
                val selfServer = AppConfig.publicUrl;
                var retrofit = Retrofit.Builder()
                        .baseUrl(selfServer)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                val service = retrofit.create(ApiService::class.java);
                val call = service.getMainPage();
                val response = call.execute();
                if (response.isSuccessful) {
                    if (isPlugin) {
                        requestIntegrationConfig(currentCity)
                    } else {
                        requestCityConfigs(currentCity);
                    }
                } else {
                    loadDefaultServer(currentCity);
                }
            } else {
                // With a URL already known, the fetch starts without any reachability check.
                if (isPlugin) {
                    requestIntegrationConfig(currentCity)
                } else {
                    requestCityConfigs(currentCity);
                }
            }
        } catch (e: Exception) {
            // Network failures and invalid base URLs both end up on the default server.
            e.printStackTrace()
            loadDefaultServer(currentCity);
        }
    }

    /**
     * 连接服务器失败时，切换到默认服务地址
     */
    private fun loadDefaultServer(city: CityBean) {
        // showMessage runs on the caller's thread, which can be a background thread after a
        // blocking probe, while setCurrentCity is posted with runOnUiThread. That post requires
        // mRootView to be an Activity, or the cast throws ClassCastException.
        val text = "连接服务器失败，将连接默认服务地址";
        mRootView!!.showMessage(text)
        // Takes the first cached config whose flavor matches; if none matches, or the cache is
        // null, city.serverUrl stays unchanged.
        cachedCityConfigs?.firstOrNull { "pelrara" == it.flavor }?.let {
            city.serverUrl = it.serverUrl
        }
        (mRootView as Activity).runOnUiThread { mRootView!!.setCurrentCity(city, false) };
    }

    // Checks that a file resolves under the AppStorage root after canonicalization, so ".."
    // segments and symlinks cannot place it elsewhere.
    private fun isInStorage(file: File): Boolean {
        val base = File(AppStorage.getRootDir()).canonicalPath
        // The trailing separator stops sibling names from matching. With root "/data/root", a file
        // at "/data/root2/a.apk" fails the check because the prefix is "/data/root/".
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        // canonicalPath can throw IOException; callers run inside their stream consumers, so that
        // ends in the error path.
        return file.canonicalPath.startsWith(prefix)
    }

    // Same routing as requestCityInfo, but the data comes from two lists in a ResultInfo, and the
    // success flag replaces errorCode.
    fun requestCityConfigs(city: CityBean) {
        try {
            // Same thread layout as requestCityInfo, with the server loading hooks instead of the
            // city info hooks.
            mModel!!.getCityConfig(city.cityCode)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithDelay(2, 1))
                    .doOnSubscribe(ShowServerLoadingConsumer)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(HideServerLoadingAction)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : Consumer<ResultInfo<CityConfigResult>> {
                        override fun accept(info: ResultInfo<CityConfigResult>) {
                            // On an unsuccessful result, the city is used unchanged, and the false
                            // flag matches requestCityInfo.
                            if (!info.success) {
                                mRootView!!.showMessage("获取城市信息失败，将自动加载缓存信息")
                                mRootView!!.setCurrentCity(city, false)
                            } else {
                                // The apk fields come from the first entry of cityVersions. If
                                // that list is empty, a default-constructed bean is used, so the
                                // city receives its default values.
                                var cityConfig = CityConfigZYBean()
                                if (!info.data.cityVersions.isEmpty()) {
                                    cityConfig = info.data.cityVersions[0]
                                }
                                var versionConfig = CityConfigZYBean()
                                // The server, version, package and picture fields come from the
                                // first entry of cityConfigs, with the same default-bean fallback
                                // when the list is empty.
                                if (!info.data.cityConfigs.isEmpty()) {
                                    versionConfig = info.data.cityConfigs[0]
                                }
                                // This compares against cityConfigs, not cityVersions, because
                                // fileVersion is taken from versionConfig.
                                if (city.fileVersion != versionConfig.fileVersion) {
                                    mRootView!!.setLoading(true);
                                }
                                city.serverUrl = versionConfig.serverUrl
                                city.isZY = versionConfig.isZY
                                city.fileVersion = versionConfig.fileVersion
                                city.isVue = versionConfig.isVue
                                // apkPath, isForce and apkVersion are the only fields taken from
                                // the cityVersions entry.
                                city.apkPath = cityConfig.apkPath
                                city.isForce = cityConfig.isForce
                                city.apkVersion = cityConfig.apkVersion
                                city.packageName = versionConfig.packageName
                                city.loadingPic = versionConfig.loadingPic
                                city.apkUpdateInfo = versionConfig.apkUpdateInfo

                                // Same decision order as requestCityInfo: installed external app,
                                // verified local apk, update screen, then setCurrentCity.
                                if (!city.packageName.isNullOrEmpty() && !city.packageName.equals(application!!.packageName) && AppInstallChecker.isInstalled(application!!, city.packageName!!)) {
                                    mRootView!!.onCitySelected(city);
                                } else {
                                    if (city.enterTimes >= AppConfig.retryCount) {
                                        if (!city.apkVersion.isNullOrEmpty()) {
                                            if (!city.apkVersion.equals(application!!.packageManager.getPackageInfo(application!!.packageName, 0).versionName)) {
                                                val apkFile = city.downloadedApk
                                                if (isInStorage(apkFile) && apkFile.exists() && apkFile.length() > 1000000) {
                                                    val info = application!!.packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES)
                                                    if (info?.versionName == city.apkVersion) {
                                                        mRootView!!.saveCityImage(apkFile, city)
                                                        return
                                                    }
                                                }
                                                mRootView!!.showCityConfig(city);
                                                return
                                            }
                                        }
                                    }
                                    mRootView!!.setCurrentCity(city, false);
                                }

                            }
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            Timber.e(throwable);
                            mRootView!!.setCurrentCity(city, false)
                        }
                    })
        } catch (e: Exception) {
            // Reached only when building the chain throws, for example when mModel is null. It
            // shows two messages, because loadDefaultServer shows its own message as well.
            e.printStackTrace()
            mRootView!!.showMessage("获取城市信息失败")
            loadDefaultServer(city)
        }
    }

    // Integration variant: the server is always AppConfig.publicUrl, and setCurrentCity gets true
    // wherever the other two requests pass false.
    fun requestIntegrationConfig(city: CityBean) {
        try {
            mModel!!.getCityConfigIntegration(city.cityCode)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RetryWithDelay(2, 1))
                    .doOnSubscribe(ShowIntegrationLoadingConsumer)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(HideIntegrationLoadingAction)
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : Consumer<ResultInfo<CityConfigIntegrationBean>> {
                        override fun accept(info: ResultInfo<CityConfigIntegrationBean>) {
                            // On an unsuccessful result, the city is used unchanged, with the true
                            // flag.
                            if (!info.success) {
                                mRootView!!.showMessage("获取城市信息失败，将自动加载缓存信息")
                                mRootView!!.setCurrentCity(city, true)
                            } else {
                                val config = info.data
                                // Fixed to the public URL no matter what the server returns.
                                // fileVersion, isZY, isVue and apkUpdateInfo are not updated, and
                                // setLoading is never called here.
                                city.serverUrl = AppConfig.publicUrl
                                city.apkPath = config.apkPath
                                city.isForce = config.isForce
                                city.apkVersion = config.apkVersion
                                city.packageName = config.packageName
                                city.loadingPic = config.loadingPic
                                // Same routing as the other two requests; only the setCurrentCity
                                // flag differs.
                                if (!city.packageName.isNullOrEmpty() && !city.packageName.equals(application!!.packageName) && AppInstallChecker.isInstalled(application!!, city.packageName!!)) {
                                    mRootView!!.onCitySelected(city);
                                } else {
                                    // Requires the same enterTimes threshold and the same apk
                                    // checks as requestCityConfigs.
                                    if (city.enterTimes >= AppConfig.retryCount) {
                                        if (!city.apkVersion.isNullOrEmpty()) {
                                            if (!city.apkVersion.equals(application!!.packageManager.getPackageInfo(application!!.packageName, 0).versionName)) {
                                                val apkFile = city.downloadedApk
                                                if (isInStorage(apkFile) && apkFile.exists() && apkFile.length() > 1000000) {
                                                    val info = application!!.packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES)
                                                    if (info?.versionName == city.apkVersion) {
                                                        mRootView!!.saveCityImage(apkFile, city)
                                                        return
                                                    }
                                                }
                                                mRootView!!.showCityConfig(city);
                                                return
                                            }
                                        }
                                    }
                                    // The true flag is kept on every setCurrentCity call in this
                                    // method, including the error consumer below.
                                    mRootView!!.setCurrentCity(city, true)
                                }
                            }
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            Timber.e(throwable);
                            mRootView!!.setCurrentCity(city, true)
                        }
                    })
        } catch (e: Exception) {
            // A setup failure still falls back through loadDefaultServer, which calls
            // setCurrentCity with false, not true.
            e.printStackTrace()
            mRootView!!.showMessage("获取城市信息失败")
            loadDefaultServer(city)
        }
    }

}
