/*
 * Declares the Retrofit endpoints the app calls: login, city info and city list on the server
 * tagged zy, a generic function dispatcher tagged pelrara, and WeChat and Weibo account lookups.
 * Methods that return Observable feed RxJava chains, while those that return Call are executed or
 * enqueued directly. Each Domain-Name header tags a request with a server name.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.api.service

import cn.com.pelrara.publicinspect.lib.bean.LoginBean
import cn.com.pelrara.publicinspect.lib.bean.ResultInfo
import cn.com.pelrara.publicinspect.lib.bean.CityConfigIntegrationBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityConfigResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CityListResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.CommonResult
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXAccessTokenEntity
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXUserInfo
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit api
 */
interface ApiService {
    /**
     * @param token          检查token标识
     * @param cityCode       城市编码
     * @param personName     用户名
     * @param cellphone      手机号
     * @param psw            密码
     * @param imei           设备IMEI
     * @param clientVer      客户端版本
     */
    @POST("mi/inspectserver/loginegova")
    @Headers("Domain-Name: zy")
    fun loginPelrara(
            @Query("token") token: String?,
            @Query("cityCode") cityCode: String,
            @Query("personName") personName: String?,
            @Query("cellPhone") cellphone: String?,
            @Query("psw") psw: String?,
            @Query("imei") imei: String,
            @Query("clientVer") clientVer: String): Observable<ResultInfo<CityListResult>>

    /**
     * grant_type is fixed in the path's query string, so only appid, secret and code vary;
     * Retrofit appends them after it.
     */
    @GET("sns/oauth2/access_token?grant_type=authorization_code")
    @Headers("Domain-Name:wxServer") fun getWxAccessToken(@Query("appid") appId: String, @Query("secret") secret: String, @Query("code") code: String): Observable<WXAccessTokenEntity>

    @GET("2/users/show.json") @Headers("Domain-Name:weibo") fun getWeiboUserInfo(@Query("access_token") accessToken: String, @Query("uid") weiboId: String): Observable<WeiboUserInfo>

    @GET("sns/userinfo") @Headers("Domain-Name:wxServer") fun getWxUserInfo(@Query("access_token") accessToken: String, @Query("openid") openId: String): Observable<WXUserInfo>

    /**
     * params is marked encoded, so Retrofit inserts the JSON string as given without
     * percent-encoding it. product defaults to minVersion from the library AppConfig, not from
     * this package's AppConfig object.
     */
    @POST("home/MIServlet/httpProcess.htm") @Headers("Domain-Name: pelrara") fun httpProcess(@Query("functionName") name: String, @Query(value = "params", encoded = true) params: String, @Query("product") product: Int = AppConfig.minVersion): Observable<CommonResult>

    /**
     * Calls the same dispatcher path with only the product parameter and returns the raw
     * ResponseBody without conversion.
     */
    @GET("home/MIServlet/httpProcess.htm") @Headers("Domain-Name: pelrara") fun checkIsConnSuccess(@Query("product") product: Int = AppConfig.minVersion): Call<ResponseBody>

    @GET("main.htm") @Headers("Domain-Name: zy") fun getMainPage(): Call<ResponseBody>

    /**
     * Unlike every other method here it has no Domain-Name header, and it returns a Call rather
     * than an Observable.
     */
    @POST("mi/login") fun login(@Query("userName") un: String, @Query("password") pw: String): Call<ResultInfo<LoginBean>>

    /**
     * Shares its path and query with getCityInfoIntegration; only the converted result type
     * differs.
     */
    @GET("mi/inspectserver/getcityinfo")
    @Headers("Domain-Name: zy")
    fun getCityInfo(@Query("cityCode") cityCode: String): Observable<ResultInfo<CityConfigResult>>

    @GET("mi/inspectserver/getcityinfo")
    @Headers("Domain-Name: zy")
    fun getCityInfoIntegration(@Query("cityCode") cityCode: String): Observable<ResultInfo<CityConfigIntegrationBean>>

    @GET("mi/inspectserver/getcitylist")
    @Headers("Domain-Name: zy")
    fun getCityList(@Query("token") token: String?): Observable<ResultInfo<CityListResult>>


}
