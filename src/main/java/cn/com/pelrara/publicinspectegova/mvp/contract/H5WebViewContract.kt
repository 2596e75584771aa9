/*
 * Contract for the H5 page screen. The view answers the page with user info and city-update info
 * as strings, receives the imei value, and handles location, scan and camera requests. The model
 * reads the stored current city and fetches Weibo user info.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import android.app.Activity
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo
import com.baidu.location.BDLocation
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import java.io.File

/**
 *
 * H5网页视图契约类
 *
 */
interface H5WebViewContract{
    /**
     * View driven by the H5 page. It calls the page back and handles location, Weibo, scan, camera
     * and city update results.
     */
    interface View: IView{

        fun getActivity(): Activity

        /**
         * May return null, so permission requests must cope with a missing helper.
         */
        fun getPermissions(): RxPermissions?

        fun callbackUserInfo(userInfo: String)

        fun onGetLocation(location: BDLocation)

        /**
         * Accepts null, so the view must handle a request that returned no user info.
         */
        fun showWeiboUserInfo(userInfo: WeiboUserInfo?)

        fun saveCityImage(bytes: File, city: CityBean)

        fun onLocationFailed()

        override fun showLoading()

        fun openScanQRCode()

        fun openCustomCamera()

        fun setImei(imei: String)

        fun callbackCityUpdateInfo(cityInfo: String)
    }

    interface Model: IModel{
        fun getCurrentCity(): CityBean

        fun getWeiboUserInfo(accessToken: String, openId: String): Observable<WeiboUserInfo>
    }
}
