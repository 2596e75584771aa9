/*
 * Wraps the cityList array that SplashModel parses from the bundled cityConfig.json asset.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CityConfigList(
        @SerializedName("cityList")val cityList:ArrayList<CityConfigBean>? = null
): Serializable
