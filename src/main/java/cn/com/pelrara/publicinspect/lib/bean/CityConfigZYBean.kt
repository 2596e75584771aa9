package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep
import cn.com.pelrara.publicinspect.lib.adapter.BooleanFlagAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 配置中心返回数据
 */

@Keep
data class CityConfigZYBean(
        @SerializedName("vueFlag")
        @JsonAdapter(BooleanFlagAdapter::class)
        var isVue: Boolean = false,//是否是vue版本
        @SerializedName("funcVer")
        var fileVersion: Int = 0,//文件版本号
        @SerializedName("zyFlag")
        @JsonAdapter(BooleanFlagAdapter::class)
        var isZY: Boolean = true,//是否是众异
        @SerializedName("versionName")
        var apkVersion: String? = null,//APK版本号
        @SerializedName("itemPath")
        var apkPath: String? = null,//APK路径
        @SerializedName("forceFlag")
        @JsonAdapter(BooleanFlagAdapter::class)
        var isForce: Boolean = false,//是否是强制更新
        @SerializedName("pn")
        var packageName: String? = null,//包名
        @SerializedName("lp")
        var loadingPic: String? = null,//单位logo图路径
        @SerializedName("lastUpdateDesc")
        var apkUpdateInfo: String? = null,//版本更新信息
        @SerializedName("cityServer")
        var serverUrl: String? = null,//城市服务地址
        var enterTimes: Int = 0//进入次数累计
) : Serializable
