package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep
import java.io.Serializable

/**
 * 登录返回的数据 (mi/login)
 */
@Keep
class LoginBean : Serializable
