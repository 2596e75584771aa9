package cn.com.pelrara.publicinspectegova.mvp.model.entity

import android.support.annotation.Keep

import cn.com.pelrara.publicinspect.lib.bean.CityZYBean
import cn.com.pelrara.publicinspect.lib.bean.CityListIntegrationBean

import com.google.gson.annotations.SerializedName

/**
 * 城市列表
 *
 */
@Keep
data class CityListResult(
        @SerializedName("citylist")
        var citylist: List<CityZYBean>,//热点城市列表

        @SerializedName("list")
        var integrationCities: List<CityListIntegrationBean>//全部城市列表
) {


}
