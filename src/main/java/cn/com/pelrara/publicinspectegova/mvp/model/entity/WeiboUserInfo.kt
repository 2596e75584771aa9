package cn.com.pelrara.publicinspectegova.mvp.model.entity

import android.support.annotation.Keep
import java.io.Serializable

/**
 * 微博用户信息 (2/users/show.json)
 */
@Keep
data class WeiboUserInfo(
        var id: String? = null,
        var screen_name: String? = null,
        var gender: String? = null,
        var avatar_large: String? = null
) : Serializable
