/*
 * Holds one city entry: flavor, name, numeric code and server URL. Every field is nullable with a
 * null default, so a missing JSON key stays null.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CityConfigBean(
        @SerializedName("flavor")val flavor:String? = null,
        @SerializedName("cityName")val cityName:String? = null,
        @SerializedName("cityCode")val cityCode:Int? = null,
        @SerializedName("serverUrl")val serverUrl:String? = null
): Serializable
