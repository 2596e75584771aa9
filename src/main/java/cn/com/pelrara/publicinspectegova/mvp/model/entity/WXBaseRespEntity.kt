/*
 * Holds an authorization response keyed by the @SerializedName names and made Serializable. Only
 * code has no default value.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.entity

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 微信通用请求参数
 */
@Keep
data class WXBaseRespEntity(
        @SerializedName("code")
        var code: String,//用户换取access_token的code，仅在ErrCode为0时有效

        @SerializedName("country")
        var country: String? = null,//国家

        @SerializedName("errCode")
        var errCode: Int = 0,//错误码

        @SerializedName("lang")
        var lang: String? = null,//微信客户端当前语言

        @SerializedName("state")
        var state: String? = null,//第三方程序发送时用来标识其请求的唯一性的标志，由第三方程序调用sendReq时传入

        @SerializedName("type")
        var type: Int  = 0 ,//类型（1），SendAuth Resp的类型为1

        @SerializedName("url")
        var url: String? = null//url 地址
) : Serializable {
    /**
     * Gives an empty instance: code is an empty string, errCode and type are 0, and the remaining
     * fields are null.
     */
    constructor() : this("", null, 0, null, null, 0, null)
}
