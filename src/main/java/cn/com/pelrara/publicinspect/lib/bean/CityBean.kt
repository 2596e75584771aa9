package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep
import cn.com.pelrara.publicinspect.lib.adapter.BooleanFlagAdapter
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.Serializable

/**
 * 城市Bean 每个城市的配置
 */
@Keep
data class CityBean(
        @SerializedName("cn")
        var cityName: String? = null,//城市名称
        @SerializedName("cc")
        var cityCode: Int = 0,//城市编码
        @SerializedName("izy")
        @JsonAdapter(BooleanFlagAdapter::class)
        var isZY: Boolean = true,//是否是众异
        @JsonAdapter(BooleanFlagAdapter::class)
        @SerializedName("iv")
        var isVue: Boolean = false,//是否是vue版本
        @JsonAdapter(BooleanFlagAdapter::class)
        @SerializedName("it")
        var isDebug: Boolean = false,//是否是调试版本
        @SerializedName("cs")
        var serverUrl: String? = null,//城市服务地址
        var firstLetter: String? = null,//首字母
        @SerializedName("sc")
        var seniorCode: Int = 0,//上级城市编码
        @SerializedName("fv")
        var fileVersion: Int = 0,//文件版本号
        @SerializedName("av")
        var apkVersion: String? = null,//APK版本号
        @SerializedName("ap")
        var apkPath: String? = null,//APK路径
        @JsonAdapter(BooleanFlagAdapter::class)
        @SerializedName("isf")
        var isForce: Boolean = false,//是否是强制更新
        @SerializedName("pn")
        var packageName: String? = null,//包名
        @SerializedName("lp")
        var loadingPic: String? = null,//单位logo图路径
        @SerializedName("gd")
        var level: Int = 0,//层级
        @SerializedName("ln")
        var seniorName: String? = null,//上级城市名称
        @SerializedName("ir")
        var apkUpdateInfo: String? = null,//版本更新信息
        var enterTimes: Int = 0//进入次数累计

) : Serializable {
    /** apkPath 以 "/" 分隔 (服务器可能给出 "\") */
    val normalizedApkPath: String?
        get() = apkPath?.replace("\\", "/")

    /** 下载解压后本机的更新 APK */
    val downloadedApk: File
        get() = File(AppStorage.getRootDir() + File.separator + normalizedApkPath?.replace(".zip", ".apk", true))
}
