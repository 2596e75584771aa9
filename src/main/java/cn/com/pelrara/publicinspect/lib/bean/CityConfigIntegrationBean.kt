/*
 * Holds one city's configuration as Gson reads it from JSON: each property takes the key named in
 * its SerializedName, and the two boolean flags hotCityFlag and isf are read through
 * BooleanFlagAdapter. The class is Serializable, so it can also travel through Java serialization.
 */
package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep
import cn.com.pelrara.publicinspect.lib.adapter.BooleanFlagAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON keep their defaults; for example, an absent isf leaves isForce false. firstLetter
 * and enterTimes use their own names as keys.
 */
@Keep
data class CityConfigIntegrationBean (

        @SerializedName("cityCode")
        var cityCode: Int = 0,

        @SerializedName("cityName")
        var cityName: String? = null,

        @SerializedName("seniorCode")
        var seniorCode: Int = 0,

        @SerializedName("areaGrade")
        var level: Int = 0,

        @JsonAdapter(BooleanFlagAdapter::class)
        @SerializedName("hotCityFlag")
        var isHotCity:Boolean = false,

        @SerializedName("cityServer")
        var serverUrl: String? = null,

        @SerializedName("lp")
        var loadingPic: String? = null,

        @SerializedName("seniorName")
        var seniorName: String? = null,

        var firstLetter: String? = null,

        @SerializedName("av")
        var apkVersion: String? = null,

        @SerializedName("ap")
        var apkPath: String? = null,

        @JsonAdapter(BooleanFlagAdapter::class)
        @SerializedName("isf")
        var isForce: Boolean = false,

        @SerializedName("pn")
        var packageName: String? = null,

        @SerializedName("ir")
        var apkUpdateInfo: String? = null,

        var enterTimes: Int = 0
        ): Serializable
