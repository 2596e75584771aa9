package cn.com.pelrara.publicinspectegova.mvp.model.entity

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 服务端返回的通用的响应数据
 */
@Keep
data class CommonResult(
        @SerializedName("dataList")
        var dataList: String, //业务请求返回的数据

        @SerializedName("errorCode")
        var errorCode: Int,//错误码

        @SerializedName("errorDesc")
        var errorDesc: String//错误描述
)
