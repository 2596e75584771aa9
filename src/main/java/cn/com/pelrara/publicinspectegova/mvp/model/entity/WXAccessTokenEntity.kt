/*
 * Holds a token response whose properties are filled from the JSON keys named in @SerializedName,
 * and it is Serializable so it can be passed along whole. The access_token and openid properties
 * are non-null and have no defaults, so the no-argument constructor must supply values for them.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.entity

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 获取AccessToken响应
 * 正确时返回的JSON数据包如下：
 * {
 * "access_token":"ACCESS_TOKEN",
 * "expires_in":7200,
 * "refresh_token":"REFRESH_TOKEN",
 * "openid":"OPENID",
 * "scope":"SCOPE",
 * "unionid": "o6_bmasdasdsad6_2sgVt7hMZOPfL"
 * }
 * 错误时微信会返回JSON数据包如下（示例为Code无效错误)
 * {"errcode":40029,"errmsg":"invalid code"}
 */
@Keep
data class WXAccessTokenEntity(
        @SerializedName("access_token")
        var access_token: String,//接口调用凭证

        @SerializedName("expires_in")
        var expires_in: Int = 0,//access_token接口调用凭证超时时间，单位（秒）

        @SerializedName("refresh_token")
        var refresh_token: String? = null,//用户刷新access_token

        @SerializedName("openid")
        var openid: String,//授权用户唯一标识

        @SerializedName("scope")
        var scope: String? = null,//用户授权的作用域，使用逗号（,）分隔

        @SerializedName("unionid")
        var unionid: String? = null//当且仅当该移动应用已获得该用户的userinfo授权时，才会出现该字段。
) : Serializable {
    /**
     * Gives an empty instance: access_token and openid become empty strings, expires_in is 0, and
     * the optional fields stay null.
     */
    constructor() : this("", 0, null, "", null, null)
}
