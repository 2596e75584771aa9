/*
 * Contract for choosing a city. The model returns login, city list, per-city config and integrated
 * config requests as Observables, and the view shows the results, location and loading or error
 * state. Some view methods have default bodies that forward to others, so implementers supply only
 * the base ones.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import android.app.Activity
import android.content.pm.PackageManager
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.CityConfigIntegrationBean
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import com.baidu.location.BDLocation
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

interface ChooseCityContract {

    interface View : IView {
        fun getActivity(): Activity

        /**
         * May return null, so permission requests must handle a missing helper.
         */
        fun getPermissions(): RxPermissions?

        fun showStatus(status: Boolean, message: String)

        fun showTip(message: String)

        fun showSelectedCity(city: CityBean, showToast: Boolean)

        fun showCityList(cities: MutableList<CityBean>)

        fun showHotCityList(cities: MutableList<CityBean>)

        fun showLocation(location: BDLocation)

        fun finishActivity()

        fun showLocateFailed()

        fun showDefaultLoading()

        fun dismissLoading()

        fun showToast(message: String)

        /**
         * This and showError forward to dismissLoading and showMessage, so overriding those base
         * methods changes both.
         */
        fun finishLoading() = dismissLoading()

        fun showError(message: String) = showMessage(message)

        /**
         * Redeclared without a body, so every view must implement it.
         */
        override fun hideLoading()
    }

    interface Model : IModel {
        fun login(): Observable<CommonResult>
        fun <T> fromJson(json: String, classOfT: Class<T>): T

        fun getCityInfo(cityCode: Int): Observable<CommonResult>

        /**
         * The implementation reads the app's own package info, which can throw this exception.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun getCityList(): Observable<ResultInfo<CityListResult>>

        fun getCityConfig(cityCode: Int): Observable<ResultInfo<CityConfigResult>>

        fun getUserCityList(): Observable<ResultInfo<CityListResult>>

        fun getCityConfigIntegration(cityCode: Int): Observable<ResultInfo<CityConfigIntegrationBean>>
    }
}
