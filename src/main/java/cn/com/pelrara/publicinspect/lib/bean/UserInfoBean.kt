package cn.com.pelrara.publicinspect.lib.bean

import android.support.annotation.Keep

/**
 * 城市页面保存的用户信息 (USER_INFO)
 */
@Keep
class UserInfoBean(var userId: String?, var clientKey: String?, var userName: String?, var userPwd: String?)
