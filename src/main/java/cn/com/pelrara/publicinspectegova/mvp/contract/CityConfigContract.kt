/*
 * Contract for city configuration. The model exposes the cached config list and the current city,
 * and it fetches city info and config. The view reacts to selection, stores a city image and
 * drives loading, the guide page and navigation to city choice.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.CityConfigIntegrationBean
import cn.com.pelrara.publicinspectegova.mvp.model.bean.CityConfigBean
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable
import java.io.File
import java.util.ArrayList

/**
 *
 * 城市配置契约类.
 */
interface CityConfigContract{
    interface View: IView{
        fun onCitySelected(city: CityBean)

        fun setCurrentCity(city: CityBean, showToast: Boolean)

        /**
         * The parameter named bytes is a File, paired with its city.
         */
        fun saveCityImage(bytes: File, city: CityBean)

        fun showCityConfig(city: CityBean)

        fun setLoading(loading: Boolean)

        fun showGuidePage()

        fun navigateToChooseCity()

        fun showLoading(message: String)
    }


    interface Model: IModel{
        fun getCityInfo(cityCode: Int): Observable<CommonResult>

        /**
         * Both properties are nullable, so readers must handle a missing config list or current
         * city.
         */
        val cityConfigs: ArrayList<CityConfigBean>?

        val currentCity: CityBean?

        fun <T> fromJson(json: String, classOfT: Class<T>): T

        fun getCityConfig(cityCode: Int): Observable<ResultInfo<CityConfigResult>>

        fun getCityConfigIntegration(cityCode: Int): Observable<ResultInfo<CityConfigIntegrationBean>>
    }
}
