/*
 * Builds the network calls behind city selection from Retrofit services of the repository manager.
 * Each request is returned as an Observable for the caller to subscribe to. Requests that need the
 * user read the USER_INFO JSON from preferences with the injected Gson. getCityList also adds the
 * AppConfig city code, a device id and the app version. Gson and Application are nulled in
 * onDestroy, so every method must be called before destruction.
 */
package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import android.content.pm.PackageManager
import cn.com.pelrara.publicinspect.lib.bean.UserInfoBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.util.DeviceUtils
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.ApiService
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.google.gson.Gson
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable

class ChooseCityModel : BaseModel, ChooseCityContract.Model {

    private var gson: Gson? = null
    private var application: Application? = null

    constructor(repositoryManager: IRepositoryManager, gson: Gson?, application: Application?) : super(repositoryManager) {
        this.gson = gson
        this.application = application
    }

    override fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return gson!!.fromJson(json, classOfT)
    }

    override fun login(): Observable<CommonResult> {
        // Posts the operation name to httpProcess with an empty parameter string.
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).httpProcess("loginPelrara", "")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getCityList(): Observable<cn.com.pelrara.publicinspect.lib.bean.ResultInfo<CityListResult>> {
        // userInfo may be null, hence the safe calls. In that case each user field is sent as
        // null.
        val userInfo = gson!!.fromJson(PreferenceHelper.getString(application!!, "USER_INFO", ""), UserInfoBean::class.java)
        val userId = userInfo?.userId
        // Read from the global AppConfig.city at call time, not passed in, so the request uses
        // whichever city is set there.
        var city = AppConfig.city.cityCode.toString()
        val clientKey = userInfo?.clientKey
        var userName = userInfo?.userName
        val userPwd = userInfo?.userPwd
        val imei = DeviceUtils.getDeviceId(application!!)
        // versionName of this app's own package. getPackageInfo can throw NameNotFoundException,
        // which is the reason for the @Throws.
        val version = application!!.packageManager.getPackageInfo(application!!.packageName, 0).versionName

        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).loginPelrara(
                userId,
                city,
                clientKey,
                userName,
                userPwd,
                imei,
                version
        )
    }

    /**
     * Sends the numeric code as a string, so 320100 becomes "320100".
     */
    override fun getCityConfig(cityCode: Int): Observable<cn.com.pelrara.publicinspect.lib.bean.ResultInfo<CityConfigResult>> {
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).getCityInfo(cityCode.toString())
    }

    override fun getUserCityList(): Observable<cn.com.pelrara.publicinspect.lib.bean.ResultInfo<CityListResult>> {
        val userInfo = gson!!.fromJson(PreferenceHelper.getString(application!!, "USER_INFO", ""), UserInfoBean::class.java)
        val userId = userInfo?.userId
        // Passes a null userId when no user is stored.
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).getCityList(userId)
    }

    override fun getCityConfigIntegration(cityCode: Int): Observable<cn.com.pelrara.publicinspect.lib.bean.ResultInfo<cn.com.pelrara.publicinspect.lib.bean.CityConfigIntegrationBean>> {
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).getCityInfoIntegration(cityCode.toString())
    }

    /**
     * 这里来做一些Model销毁时的资源释放
     */
    override fun onDestroy() {
        super.onDestroy()
        gson = null
        application = null
    }

    override fun getCityInfo(cityCode: Int): Observable<CommonResult> {
        // Wraps the code as a one-key JSON object before posting. For example, cityCode 320100
        // becomes {"city":320100} as the httpProcess parameter.
        val params = mapOf<String, Int>("city" to cityCode)
        val paramsJson = gson!!.toJson(params)
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).httpProcess("getCityInfo", paramsJson)
    }
}
