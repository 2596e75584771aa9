package cn.com.pelrara.publicinspectegova.mvp.model.bean

import android.support.annotation.Keep
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  Describe :
 * 切换城市的pojo
 */
@Keep
data class CityBean(
        /* 城市名*/
        @SerializedName("cn")
        var cityName: String ?= null,
        /* 城市代码*/
        @SerializedName("cc")
        var cityCode: Int = 0,
        /*是否是市直*/
        @SerializedName("izy")
        @JsonAdapter(cn.com.pelrara.publicinspect.lib.adapter.BooleanFlagAdapter::class)  var isZY: Boolean = true,
        /*是否是vue框架*/
        @SerializedName("iv")
        @JsonAdapter(cn.com.pelrara.publicinspect.lib.adapter.BooleanFlagAdapter::class)  var isVue: Boolean = false,
         //服务器地址
         @SerializedName("cs")
         var serverUrl: String?=null,
        //城市首字母
        var firstLetter: String? =null,
        //上级市代码
        @SerializedName("sc")
        var seniorCode: Int =0,
        // apk安装包文件版本
        @SerializedName("fv")
        var fileVersion: Int =0,
        //apk版本信息
        @SerializedName("av")
        var apkVersion: String ?=null,
        // apk安装包下载地址
        @SerializedName("ap")
        var apkPath: String ?=null,
        // 是否强制更新
        @SerializedName("isf")
        @JsonAdapter(cn.com.pelrara.publicinspect.lib.adapter.BooleanFlagAdapter::class) var isForce : Boolean = false,
        // 包名
        @SerializedName("pn")
        var packageName: String?=null,
        // 加载页图片
        @SerializedName("lp")
        var loadingPic: String?=null,

        @SerializedName("ir")
        //这个是app更新之后的一些说明信息
        var apkUpdateInfo: String ?=null,
        // 进入次数
        var enterTimes: Int =0
) : Serializable {
}
