/*
 * Receives WeChat SDK callbacks for both sharing and login, handing each incoming intent to the
 * shared PublicApp.wxApi, which calls back into onResp. A share response is reported as an
 * error-code broadcast. A successful login response carries a code that loadUserInfo exchanges,
 * with AppConfig credentials, first for an access token and then for the user's profile. The
 * profile, or an empty WXUserInfo on failure, goes out as a second broadcast limited to this
 * package. Every onResp path finishes the activity, either at once or when the request ends.
 */
package cn.com.pelrara.publicinspectegova.wxapi

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.ApiService
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXAccessTokenEntity
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXBaseRespEntity
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXUserInfo

import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import timber.log.Timber


class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        try {
            // handleIntent dispatches to onReq or onResp on this activity; a false result means
            // the SDK did not recognise the intent, so the user is told and the activity closes.
            val handled = PublicApp.wxApi?.handleIntent(intent, this)!!
            if (!handled) {
                Toast.makeText(this, "参数不合法，未被SDK处理，退出", Toast.LENGTH_SHORT).show()
                finish()
            }
        } catch (e: Exception) {
            // Any exception here, including the one raised by !! when wxApi is null, is only
            // printed, and the activity is not finished on this path.
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive through onActivityResult are routed through the same handler, so
        // they also end in onResp.
        PublicApp.wxApi?.handleIntent(data, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent before it is handled; the activity
        // then finishes whether or not handling succeeded.
        setIntent(intent)
        PublicApp.wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        // toJson serialises the runtime subclass of BaseResp, so subclass fields such as the login
        // code reach WXBaseRespEntity without a cast.
        val wxBaseRespEntity =
            Gson().fromJson(Gson().toJson(baseResp), WXBaseRespEntity::class.java)
        // This runs for share responses too, and before the share broadcast in the branches below.
        if (baseResp.errCode != 0) {
            //失败的时候直接发送userInfo对象表示异常
            broadcastUserInfo(WXUserInfo())
        }
        val result: String
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // A share success broadcasts code 0 and closes. Any other response type is handled
                // as a login, and loadUserInfo finishes the activity once its requests complete.
                if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    broadcastError(0, null)
                    this.finish()
                } else
                    loadUserInfo(wxBaseRespEntity.code)

                result = "发送成功"
            }

            // Each failure branch sends the share broadcast only for share requests, but it always
            // finishes the activity.
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                result = "发送取消"
                if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    broadcastError(baseResp.errCode, "发送取消")
                }
                this.finish()
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                result = "发送被拒绝"
                if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    broadcastError(baseResp.errCode, "发送被拒绝")
                }
                this.finish()
            }

            BaseResp.ErrCode.ERR_BAN -> {
                result = "签名错误"
                if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    broadcastError(baseResp.errCode, "签名错误")
                }
                this.finish()
            }

            else -> {
                result = "发送返回"
                if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    broadcastError(baseResp.errCode, "发送返回")
                }
                this.finish()
            }
        }
        // result is only logged and is never shown to the user.
        Timber.d(result)
    }

    /**
     * 获取用户信息
     * @param code
     */
    private fun loadUserInfo(code: String) {
        //通过arms获取ApiService实例
        val apiService = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(this)
            .repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
        val appId: String = AppConfig.wxAppId
        val appSecret: String = AppConfig.wxAppSecret
        // The token request is followed by a concatMap into the profile request, and the final
        // value or error is delivered on the main thread.
        apiService.getWxAccessToken(
            appId,
            appSecret,
            code
        )
            .subscribeOn(Schedulers.io())
            .concatMap(AccessTokenMapper(apiService))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<WXUserInfo> { wxUserInfo ->
                Timber.d("WXEntry 获取用户信息")
                Timber.d("WXEntry nickName= " + wxUserInfo.nickname)
                broadcastUserInfo(wxUserInfo)//发广播
                this@WXEntryActivity.finish()
            }, Consumer<Throwable> { e ->
                // 请求失败: 没有openid的用户信息即登录失败
                Timber.e(e)
                // Receivers see this empty object as a failed login because broadcastUserInfo
                // marks it with errorCode 1.
                broadcastUserInfo(WXUserInfo())
                this@WXEntryActivity.finish()
            })

    }

    /**
     * 将AccessToken转成用户信息
     */
    private class AccessTokenMapper(private val apiService: ApiService) : Function<WXAccessTokenEntity, Observable<WXUserInfo>> {

        override fun apply(wxAccessTokenEntity: WXAccessTokenEntity): Observable<WXUserInfo> {
            Timber.d(
                "WXEntry 请求成功，开始获取用户token：***"
                        + " ; " + wxAccessTokenEntity.openid
            )
            // The access_token and openid from the token response are the inputs to the profile
            // request.
            return apiService.getWxUserInfo(wxAccessTokenEntity.access_token, wxAccessTokenEntity.openid)
        }
    }

    /**
     * 发送分享结果广播
     * @param errorCode
     * @param strLog
     */
    private fun broadcastError(errorCode: Int, strLog: String?) {
        val broadcastIntent = Intent()
        broadcastIntent.action = "cn.com.pelrara.publicinspect.WXShareNews"
        // setPackage limits delivery to receivers in this app. errorDesc is omitted when strLog is
        // null, so a share success carries only errorCode 0.
        broadcastIntent.setPackage(packageName)
        broadcastIntent.putExtra("errorCode", errorCode)
        if (strLog != null) {
            broadcastIntent.putExtra("errorDesc", strLog)
        }
        sendBroadcast(broadcastIntent)
    }

    /**
     * 广播微信用户信息，openid为空时errorCode为1
     * @param wxUserInfo
     */
    private fun broadcastUserInfo(wxUserInfo: WXUserInfo) {
        val broadcastIntent = Intent()
        broadcastIntent.action = "cn.com.pelrara.publicinspect.WXUserInfo"
        broadcastIntent.setPackage(packageName)
        broadcastIntent.putExtra("wxuserinfo", wxUserInfo)

        // An openid that is null or "" gives errorCode 1, and any other openid gives 0.
        broadcastIntent.putExtra(
            "errorCode",
            if (wxUserInfo.openid == null || wxUserInfo.openid!!.isEmpty()) 1 else 0
        )

        sendBroadcast(broadcastIntent)
    }
}
