package cn.com.pelrara.publicinspectegova.mvp.model.entity

import android.support.annotation.Keep
import java.io.Serializable

/**
 * 微信用户信息 (sns/userinfo)
 */
@Keep
data class WXUserInfo(
        var nickname: String? = null,
        var sex: Int = 0,
        var headimgurl: String? = null,
        var openid: String? = null,
        var unionid: String? = null
) : Serializable
