package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep
import cn.com.pelrara.publicinspect.lib.adapter.BooleanFlagAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *      组织城市数据 并记录城市切换所需的信息
 */
@Keep
data class CityZYBean(
        @SerializedName("CITYCODE")
        var cityCode: Int = 0,
        @SerializedName("HOTFLAG")
        @JsonAdapter(BooleanFlagAdapter::class)
        var isHotCity: Boolean = false,
        @SerializedName("CITYNAME")
        var cityName: String? = null,
        @SerializedName("VUEFLAG")
        @JsonAdapter(BooleanFlagAdapter::class)
        var isVue: Boolean = false,
        @SerializedName("SENIORCODE")
        var seniorCode: Int = 0,
        @SerializedName("AREAGRADE")
        var level: Int = 0,
        @SerializedName("SENIORNAME")
        var seniorName: String? = null,

        var firstLetter: String? = null,

        //以下 整包切换字段
        @SerializedName("fv")
        var fileVersion: Int = 0, //文件版本号
        @SerializedName("izy")//isZY
        @JsonAdapter(BooleanFlagAdapter::class)
        var isZY: Boolean = true,
        @SerializedName("av")
        var apkVersion: String? = null,//apk版本号
        @SerializedName("ap")
        var apkPath: String? = null,//apk路径


        @SerializedName("isf")
        @JsonAdapter(BooleanFlagAdapter::class)
        var isForce: Boolean = false,//是否强制覆盖版本
        @SerializedName("pn")
        var packageName: String? = null,//包名
        @SerializedName("lp")
        var loadingPic: String? = null,//启动页

        @SerializedName("ir")
        var apkUpdateInfo: String? = null,//更新介绍信息

        var enterTimes: Int = 0,//进入次数
        @SerializedName("cs")
        var serverUrl: String? = null
) : Serializable
