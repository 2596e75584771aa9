package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep
import java.io.Serializable

/**
 *      用于接收所有返回的基本信息的类
 */
@Keep
data class ResultInfo<T>(
        var code: Int,
        var success: Boolean,
        var message: String,
        var data:T
) : Serializable
