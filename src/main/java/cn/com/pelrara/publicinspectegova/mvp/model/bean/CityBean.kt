package cn.com.pelrara.publicinspectegova.mvp.model.bean

import android.support.annotation.Keep
import com.google.gson.a.b_2
import com.google.gson.a.c_2
import java.io.Serializable

/**
 *  Describe :
 * 切换城市的pojo
 */
@Keep
data class CityBean(
        /* 城市名*/
        @c_2(a = "cn")
        var cityName: String ?= null,
        /* 城市代码*/
        @c_2(a = "cc")
        var cityCode: Int = 0,
        /*是否是市直*/
        @c_2(a = "izy")
        @b_2(a = cn.com.pelrara.publicinspectegova.app.a.b_2::class)  var isZY: Boolean = true,
        /*是否是vue框架*/
        @c_2(a = "iv")
        @b_2(a = cn.com.pelrara.publicinspectegova.app.a.b_2::class)  var isVue: Boolean = false,
         //服务器地址
         @c_2(a = "cs")
         var serverUrl: String?=null,
        //城市首字母
        var firstLetter: String? =null,
        //上级市代码
        @c_2(a = "sc")
        var seniorCode: Int =0,
        // apk安装包文件版本
        @c_2(a = "fv")
        var fileVersion: Int =0,
        //apk版本信息
        @c_2(a = "av")
        var apkVersion: String ?=null,
        // apk安装包下载地址
        @c_2(a = "ap")
        var apkPath: String ?=null,
        // 是否强制更新
        @c_2(a = "isf")
        @b_2(a = cn.com.pelrara.publicinspectegova.app.a.b_2::class) var isForce : Boolean = false,
        // 包名
        @c_2(a = "pn")
        var packageName: String?=null,
        // 加载页图片
        @c_2(a = "lp")
        var loadingPic: String?=null,

        @c_2(a = "ir")
        //这个是app更新之后的一些说明信息
        var apkUpdateInfo: String ?=null,
        // 进入次数
        var enterTimes: Int =0
) : Serializable {
}
