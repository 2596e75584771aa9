package cn.com.pelrara.publicinspectegova.mvp.model.entity

import android.support.annotation.Keep

import cn.com.pelrara.publicinspect.lib.bean.CityConfigZYBean

import com.google.gson.annotations.SerializedName

/**
 * 城市配置信息
 */
@Keep
data class CityConfigResult (
        @SerializedName("cityVersions")
        var cityVersions: List<CityConfigZYBean>,//城市配置信息

        @SerializedName("cityConfigs")
        var cityConfigs: List<CityConfigZYBean>//城市配置信息
) {

}
