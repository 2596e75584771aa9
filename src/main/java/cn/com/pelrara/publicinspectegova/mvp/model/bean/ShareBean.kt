package cn.com.pelrara.publicinspectegova.mvp.model.bean

import android.support.annotation.Keep
import java.io.Serializable

/*
分享用的对象，包括跳转地址，标题内容和图片地址等
*/
@Keep
data class ShareBean(var url:String = "",
              var title:String = "",
              var description:String = "",
              var picPath:String = ""):Serializable
