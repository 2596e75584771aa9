/*
 * Data source for the H5 page screen. It reads the current city saved as JSON under
 * CURRENT_CITY_BEAN in preferences and requests Weibo user info through the Retrofit service. Gson
 * and Application are injected once and nulled in onDestroy, so getCurrentCity must run before
 * destruction.
 */
package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.ApiService
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo
import com.google.gson.Gson
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable

/**
 *
 * H5网页视图模型类
 *
 */
class H5WebViewModel : BaseModel, H5WebViewContract.Model {
    private var gson: Gson? = null
    private var application: Application? = null

    constructor(repositoryManager: IRepositoryManager, gson: Gson?, application: Application?) : super(repositoryManager) {
        this.gson = gson
        this.application = application
    }

    override fun getCurrentCity(): CityBean {
        // Parses the stored JSON on every call instead of caching it, so the result reflects the
        // most recently saved city.
        return gson!!.fromJson(PreferenceHelper.getString(application!!, "CURRENT_CITY_BEAN", ""), CityBean::class.java)
    }

    override fun getWeiboUserInfo(accessToken: String, openId: String): Observable<WeiboUserInfo> {
        // Returns the Observable unsubscribed, so the request runs only when the caller
        // subscribes.
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java).getWeiboUserInfo(accessToken, openId)
    }

    /**
     * 这里来做一些Model销毁时的资源释放
     */
    override fun onDestroy() {
        super.onDestroy()
        gson = null
        application = null
    }

}
