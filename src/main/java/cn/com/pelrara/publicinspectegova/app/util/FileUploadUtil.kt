package cn.com.pelrara.publicinspectegova.app.util

import android.content.Context
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper

/**
 * 上传、分享相关的工具
 */
object FileUploadUtil {

    /**
     * 记录当前进入的城市名称
     */
    fun saveCityName(context: Context, cityName: String?) {
        PreferenceHelper.putString(context, "CITY_NAME", cityName ?: "")
    }
}
