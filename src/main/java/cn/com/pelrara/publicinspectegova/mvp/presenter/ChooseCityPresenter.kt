/*
 * Drives the city-picker screen: it fetches city lists and a chosen city's configuration through
 * the model on an IO thread, then reports the results to the view on the main thread.
 * loadCityListByMode and selectCity route on the isZhiYou flag to either the integration loaders
 * or the ZY loaders, while loadCityList and loadCityConfig parse JSON arrays out of a
 * CommonResult. Each config loader writes server fields onto the CityBean it was given and then
 * passes that same object to showSelectedCity. startLocation creates the shared locationClient
 * that LocationReceiver and restartLocation reuse, so it must run before either of them; onDestroy
 * stops that client and clears the injected references.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import android.Manifest
import android.app.Application
import android.os.Build
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.CityConfigZYBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.CityConfigIntegrationBean
import cn.com.pelrara.publicinspect.lib.bean.CityListIntegrationBean
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.PermissionUtil
import com.jess.arms.utils.RxLifecycleUtils
import common.cache.CityCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.RetryWithDelay

class ChooseCityPresenter(
    model: ChooseCityContract.Model, rootView: ChooseCityContract.View,
    private var errorHandler: RxErrorHandler?, private var application: Application?,
    private var imageLoader: ImageLoader?, private var appManager: AppManager?
) : BasePresenter<ChooseCityContract.Model, ChooseCityContract.View>(model, rootView) {

    /**
     * Set by startLocation and stopped by LocationReceiver after its first successful fix, and
     * again in onDestroy. It is null before startLocation runs and after destroy, and only the
     * presenter can assign it.
     */
    var locationClient: LocationClient? = null
        private set

    /**
     * The client is stopped before it is dropped, so the SDK stops delivering results to
     * LocationReceiver, which reads locationClient.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.stop()
        locationClient = null
        this.errorHandler = null
        this.appManager = null
        this.imageLoader = null
        this.application = null
    }

    /**
     * 加载城市列表
     *
     * @param show 是否显示进度框
     */
    fun loadCityList(show: Boolean) {
        // Despite the model method's name, this result's dataList is parsed below as a JSON array
        // of CityBean.
        mModel.login()
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(2, 1))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
            .doOnSubscribe {
                // This runs on the main thread because of the subscribeOn(mainThread) below it, so
                // touching the view here is allowed.
                val hint = application!!.getString(R.string.loading_cityList)
                mRootView.showStatus(show, hint)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally runs after success, after error, or when the lifecycle binding
                // disposes the stream, so the loading state is always cleared.
                mRootView.finishLoading()
            }
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))//使用 RxLifecycle,使 Disposable 和 Activity 一起销毁
            .subscribe({ result: CommonResult ->
                if (result.errorCode == 0) {
                    // Entries whose cityCode is zero or negative are dropped before display.
                    val cityList =
                        mModel.fromJson(result.dataList, Array<CityBean>::class.java).filter { return@filter it.cityCode > 0 }
                    cityList.forEach {
                        // The index letter is the upper-cased first character of the tone-free
                        // pinyin: for example 北京 becomes "beijing", which gives "B".
                        it.firstLetter =
                            PinyinHelper.convertToPinyinString(it.cityName, "", PinyinFormat.WITHOUT_TONE).substring(0, 1).toUpperCase()
                    }
                    // sortedWith is a stable sort, so cities that share a letter keep the order
                    // the server sent them in.
                    mRootView.showCityList(cityList.sortedWith(CityFirstLetterComparator()).toMutableList())
                } else {
                    //出错就让Activity去处理
                    val error = application!!.getString(R.string.load_cityList_failed)
                    // A nonzero errorCode shows the generic load-failure text; the server's own
                    // message is not passed on.
                    mRootView.showError(error)
                }
            }, {
                val error = application!!.getString(R.string.load_cityList_failed)
                // Reached only after RetryWithDelay has used up its retries, or if parsing in the
                // success branch throws.
                mRootView.showError(error)
            })
    }

    /**
     * 加载城市配置信息
     */
    fun loadCityConfig(city: CityBean) {
        // Same pipeline as loadCityList, but the hooks are empty, so no loading UI is shown or
        // cleared.
        mModel.getCityInfo(city.cityCode)
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(2, 1))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
            .doOnSubscribe { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { }
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))//使用 RxLifecycle,使 Disposable 和 Activity 一起销毁
            .subscribe(
                { data: CommonResult ->
                    if (data.errorCode != 0) {
                        mRootView.showMessage("获取城市信息失败")
                    } else {
                        // The raw JSON is cached before it is parsed.
                        CityCache.save(data.dataList)
                        // Only the first element is used. An empty array makes beans[0] throw, and
                        // RxJava routes that to the error callback below.
                        val beans = mModel.fromJson(data.dataList, Array<CityBean>::class.java)
                        // The caller's CityBean is changed in place, so any list that holds it
                        // sees the new values.
                        city.serverUrl = beans[0].serverUrl
                        city.isZY = beans[0].isZY
                        city.fileVersion = beans[0].fileVersion
                        city.isVue = beans[0].isVue
                        city.apkPath = beans[0].apkPath
                        city.isForce = beans[0].isForce
                        city.apkVersion = beans[0].apkVersion
                        city.packageName = beans[0].packageName
                        city.loadingPic = beans[0].loadingPic
                        // false marks the non-integration path; loadIntegrationCityConfig passes
                        // true.
                        mRootView.showSelectedCity(city, false)
                    }
                },
                {
                    mRootView.showMessage("获取城市信息失败")
                })
    }

    //--------------------------------- 智游-政务 LOGIC -------------------------------------
    fun loadCityListByMode(show: Boolean, isZhiYou: Boolean) {
        // true selects the integration list; false selects the ZY list.
        if (isZhiYou) {
            loadIntegrationCityList(show)
        } else {
            loadZYCityList(show)
        }
    }

    /**
     * Uses the same flag as loadCityListByMode, so a city should be selected in the same mode its
     * list was loaded in.
     */
    fun selectCity(city: CityBean, isZhiYou: Boolean) {
        if (isZhiYou) {
            loadIntegrationCityConfig(city)
        } else {
            loadZYCityConfig(city)
        }
    }

    fun startLocation() {
        // Each call replaces locationClient with a new client that has its own receiver and
        // options.
        locationClient = LocationClient(application)
        locationClient!!.registerLocationListener(LocationReceiver())

        //配置定位参数
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//定位模式
        option.setCoorType("bd09ll") //返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(1000) //设置发起定位请求的时间间隔，单位ms
        option.isOpenGps = true //设置是否使用gps 默认false
        option.setLocationNotify(true) //设置是否当gps有效时按照1S/1次频率输出GPS结果 默认false
        option.setIgnoreKillProcess(false) //设置定位sdk不主动杀死定位进程 true 可以设置为在后台定位,自动绑定在当前应用定位SDK的核心服务 false 方便App退出后完全杀死进程 默认false
        option.SetIgnoreCacheException(false) //设置是否收集Crash信息，默认收集，即参数为false
        option.setWifiCacheTimeOut(5 * 60 * 1000) //设置WiFi缓存超时时间，单位为毫秒
        option.setEnableSimulateGps(false) //设置是否过滤掉模拟GPS，如果传入true，则gps定位的结果里不会包含模拟GPS信息。默认为false
        option.setIsNeedAddress(true) //可选，设置是否需要地址信息，默认不需要
        locationClient!!.setLocOption(option) //设置locationClientOption

        // The view's finishActivity is called before location starts, both here and in
        // restartLocation.
        mRootView.finishActivity()

        //6.0+需要动态获取定位权限
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.requestPermission(
                object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        //开始定位
                        locationClient!!.start()
                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {
                        mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                    }

                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        mRootView.showMessage("您拒绝了定位请求会导致定位失败！")
                    }
                },
                mRootView.getPermissions(),
                errorHandler,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            //开始定位
            locationClient!!.start()
        }
    }

    // 定位结果回调
    internal inner class LocationReceiver : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // Per the comments below, 61, 161 and 66 are the success codes. Any other code only
            // hides the loading state and leaves the client running, so further results can keep
            // arriving.
            val errorCode = location.locType
            //161【定位成功】 定位结果 网络定位结果
            //61【定位成功】 GPS定位结果 通过设备GPS定位模块返回的定位结果
            //66【定位成功】 离线定位结果 通过离线定位返回的定位结果
            if (errorCode == 61 || errorCode == 161 || errorCode == 66) {
                mRootView.showLocation(location) //定位成功
                // Stopping after the first success means the view gets a single fix, even though
                // the scan span asks for updates every 1000 ms.
                locationClient!!.stop() //Stop
            } else {
                mRootView.hideLoading()
            }
        }
    }

    /**
     * Reuses the client and options built by startLocation, so that method must have run first.
     */
    fun restartLocation() {
        mRootView.finishActivity()
        //开始定位
        locationClient!!.start()
    }

    //--------------------------------- 智游-政务 LOGIC -------------------------------------
    fun loadZYCityList(show: Boolean) {
        try {
            // The ZY endpoint signals failure through ResultInfo.success rather than through an
            // errorCode.
            mModel.getCityList()
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe {
                    val hint = application!!.getString(R.string.loading_cityList)
                    mRootView.showStatus(show, hint)
                }
                .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中执行,必要,在子线程doOnSubscribe时会切换线程
                .doFinally { mRootView.finishLoading() }
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView)) //使用 RxLifecycle,使 Disposable 和 Activity 一起销毁
                .subscribe({ resultInfo: ResultInfo<CityListResult> ->
                    if (!resultInfo.success) {
                        //出错就让Activity去处理
                        val error = application!!.getString(R.string.load_cityList_failed)
                        mRootView.showError(error)
                    } else {
                        val datalist =
                            resultInfo.data.citylist
                        // An empty list is reported the same way as a failed request.
                        if (datalist.isNotEmpty()) {
                            val newCityNotLoaction = ArrayList<CityBean>()
                            // For each entry with a positive cityCode, firstLetter is set on the
                            // source item and then copied into a new CityBean. Only the seven
                            // fields listed are carried over.
                            datalist.filter { it.cityCode > 0 }.forEach {
                                val cpy = CityBean()
                                it.firstLetter =
                                    PinyinHelper.convertToPinyinString(it.cityName, "", PinyinFormat.WITHOUT_TONE).substring(0, 1).toUpperCase()
                                cpy.cityName = it.cityName
                                cpy.cityCode = it.cityCode
                                cpy.isVue = it.isVue
                                cpy.seniorName = it.seniorName
                                cpy.seniorCode = it.seniorCode
                                cpy.firstLetter = it.firstLetter
                                cpy.level = it.level
                                newCityNotLoaction.add(cpy)
                            }
                            // The copies are sorted by firstLetter with a stable sort before
                            // display.
                            mRootView.showCityList(newCityNotLoaction.sortedWith(CityFirstLetterComparatorZY()).toMutableList())
                        } else {
                            //出错就让Activity去处理
                            val error = application!!.getString(R.string.load_cityList_failed)
                            mRootView.showError(error)
                        }
                    }
                }
                ) {
                    //出错就让Activity去处理
                    val error = application!!.getString(R.string.load_cityList_failed)
                    mRootView.showError(error)
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
            val error = application!!.getString(R.string.load_cityList_failed)
            mRootView.showError(error)
        }
    }

    //--------------------------------- 智游 LOGIC -------------------------------------
    // 加载智游城市列表
    fun loadIntegrationCityList(show: Boolean) {
        try {
            mModel.getCityList()
            // Entries come from integrationCities and go to showHotCityList unsorted. firstLetter
            // is taken from the server rather than computed from pinyin, and no cityCode filter is
            // applied.
            mModel.getUserCityList()
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe {
                    val hint = application!!.getString(R.string.loading_cityList)
                    mRootView.showStatus(show, hint)
                }
                .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中执行,必要,在子线程doOnSubscribe时会切换线程
                .doFinally { mRootView.finishLoading() }
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView)) //使用 RxLifecycle,使 Disposable 和 Activity 一起销毁
                .subscribe({ resultInfo: ResultInfo<CityListResult> ->
                    if (!resultInfo.success) {
                        //出错就让Activity去处理
                        val error = application!!.getString(R.string.load_cityList_failed)
                        mRootView.showError(error)
                    } else {
                        val datalist: List<CityListIntegrationBean> =
                            resultInfo.data.integrationCities
                        if (datalist.isNotEmpty()) {
                            val newDataList = ArrayList<CityBean>()
                            for (item in datalist) {
                                val city = CityBean()
                                city.cityName = item.cityName
                                city.cityCode = item.cityCode
                                city.firstLetter = item.firstLetter
                                newDataList.add(city)
                            }
                            mRootView.showHotCityList(newDataList)
                        } else {
                            //出错就让Activity去处理
                            val error = application!!.getString(R.string.load_cityList_failed)
                            mRootView.showError(error)
                        }
                    }
                }
                ) {
                    //出错就让Activity去处理
                    val error = application!!.getString(R.string.load_cityList_failed)
                    mRootView.showError(error)
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
            val error = application!!.getString(R.string.load_cityList_failed)
            mRootView.showError(error)
        }
    }

    /**
     * ZY 加载城市配置信息
     */
    fun loadZYCityConfig(city: CityBean) {
        try {
            // The ZY config result carries two arrays, cityVersions and cityConfigs, and only the
            // first element of each is read.
            mModel.getCityConfig(city.cityCode)
                .subscribeOn(Schedulers.io())
                .retryWhen(
                    RetryWithDelay(2, 1)
                ) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe {
                }
                .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中执行,必要,在子线程doOnSubscribe时会切换线程
                .doFinally {
                }
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView)) //使用 RxLifecycle,使 Disposable 和 Activity 一起销毁
                .subscribe(
                    { resultInfo: ResultInfo<CityConfigResult> ->
                        if (resultInfo.success) {
                            // If an array is empty, a default CityConfigZYBean stands in for it,
                            // so the fields copied from it take that bean's defaults. For example,
                            // with no versions but one config, serverUrl comes from the server
                            // while the apk fields come from the default bean.
                            val versionData =
                                if (resultInfo.data.cityVersions.isNotEmpty()) resultInfo.data.cityVersions[0] else CityConfigZYBean()
                            val configData =
                                if (resultInfo.data.cityConfigs.isNotEmpty()) resultInfo.data.cityConfigs[0] else CityConfigZYBean()
                            city.serverUrl = configData.serverUrl
                            city.isZY = configData.isZY
                            city.fileVersion = configData.fileVersion
                            city.isVue = configData.isVue
                            // The apk path, force flag and apk version come from the version
                            // record; all other fields come from the config record.
                            city.apkPath = versionData.apkPath
                            city.isForce = versionData.isForce
                            city.apkVersion = versionData.apkVersion
                            city.packageName = configData.packageName
                            city.loadingPic = configData.loadingPic
                            mRootView.showSelectedCity(city, false)
                        } else {
                            //出错
                            mRootView.showMessage("获取城市信息失败")
                        }
                    }
                ) {
                    //出错就让Activity去处理
                    mRootView.showMessage("获取城市信息失败")
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
            mRootView.showMessage("获取城市信息失败")
        }
    }

    /**
     * 加载智游城市配置信息
     */
    fun loadIntegrationCityConfig(city: CityBean) {
        try {
            // The integration config is a single bean. Only six fields are overwritten, so isZY,
            // fileVersion and isVue keep whatever values the city already had.
            mModel.getCityConfigIntegration(city.cityCode)
                .subscribeOn(Schedulers.io())
                .retryWhen(
                    RetryWithDelay(2, 1)
                ) //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe {
                }
                .subscribeOn(AndroidSchedulers.mainThread()) //在主线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中执行,必要,在子线程doOnSubscribe时会切换线程
                .doFinally {
                }
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView)) //使用 RxLifecycle,使 Disposable 和 Activity 一起销毁
                .subscribe(
                    { resultInfo: ResultInfo<CityConfigIntegrationBean> ->
                        if (!resultInfo.success) {
                            mRootView.showMessage("获取城市信息失败")
                        } else {
                            val data: CityConfigIntegrationBean = resultInfo.data
                            city.serverUrl = data.serverUrl
                            city.apkPath = data.apkPath
                            city.isForce = data.isForce
                            city.apkVersion = data.apkVersion
                            city.packageName = data.packageName
                            city.loadingPic = data.loadingPic
                            // true tells the view that this city came from the integration path.
                            mRootView.showSelectedCity(city, true)
                        }
                    }
                ) {
                    //出错就让Activity去处理
                    mRootView.showMessage("获取城市信息失败")
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
            mRootView.showMessage("获取城市信息失败")
        }
    }
}
