/*
 * Supplies city configuration to the city-config presenter from three sources: the bundled
 * cityConfig.json asset, the current city saved in preferences, and remote calls made through the
 * repository manager's ApiService. Gson and the Application arrive through the constructor and are
 * shared by every member. onDestroy sets both to null, so any member called after it fails on a !!
 * dereference.
 */
package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.CityConfigIntegrationBean
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.CityConfigContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.ApiService
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigBean
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigList
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.google.gson.Gson
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import java.io.IOException
import java.nio.charset.Charset

class SplashModel(repositoryManager: IRepositoryManager, private var gson: Gson?, private var application: Application?) : BaseModel(repositoryManager), CityConfigContract.Model {

    /**
     * Reads the whole asset into a UTF-8 string and maps it through CityConfigList, returning its
     * cityList. An IOException, such as a missing asset, is printed and yields null.
     */
    override val cityConfigs: ArrayList<CityConfigBean>?
        get() {
            try {
                //将json数据变成字符串
                val stream = application!!.getAssets().open("cityConfig.json")
                val buffer = ByteArray(stream.available())
                stream.read(buffer)
                stream.close()
                val charset = Charset.forName("UTF-8")
                val jsonStr = String(buffer, charset)
                return gson!!.fromJson(jsonStr, CityConfigList::class.java).cityList
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }

        }


    override fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return gson!!.fromJson(json, classOfT)
    }

    override fun getCityInfo(cityCode: Int): Observable<CommonResult> {
        // With cityCode 3201 the params string becomes {"city":3201}. It is sent through the
        // generic httpProcess call under the function name getCityInfo.
        val map = mapOf(Pair("city", cityCode))
        val paramsJson = gson!!.toJson(map)
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).httpProcess("getCityInfo", paramsJson)
    }

    override fun getCityConfig(cityCode: Int): Observable<ResultInfo<CityConfigResult>> {
        // Uses the same getcityinfo endpoint as getCityConfigIntegration, and the code is sent as
        // its decimal string. The two calls differ only in the response type they parse.
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).getCityInfo(Integer.toString(cityCode))
    }

    override fun getCityConfigIntegration(cityCode: Int): Observable<ResultInfo<CityConfigIntegrationBean>> {
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).getCityInfoIntegration(Integer.toString(cityCode))
    }

    override val currentCity: CityBean?
        get() {
        val cityJson = PreferenceHelper.getString(application!!, "CURRENT_CITY_BEAN", "")
        // Parses the JSON saved earlier under CURRENT_CITY_BEAN. A stored value that is not valid
        // JSON makes Gson throw instead of returning a city.
        return gson!!.fromJson(cityJson, CityBean::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        gson = null
        application = null
    }
}
