/*
 * Holds one city list entry read by Gson: its code, its name, and the headChar key stored as
 * firstLetter.
 */
package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults on all parameters mean missing keys leave cityCode 0 and the strings null.
 */
@Keep
data class CityListIntegrationBean(
        @SerializedName("cityCode")
        var cityCode:Int = 0,

        @SerializedName("cityName")
        var cityName:String? = null,

        @SerializedName("headChar")
        var firstLetter: String? = null): Serializable
