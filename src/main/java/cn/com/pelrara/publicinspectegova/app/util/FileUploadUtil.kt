/*
 * Static helpers for city selection, JSON output, media pickers and sharing. Picker results return
 * to the calling activity's onActivityResult under request codes 202, 203 and 204. Shares are
 * described by a ShareBean parsed from JSON.
 */
package cn.com.pelrara.publicinspectegova.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.mvp.model.bean.ShareBean
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.FileMusicPickerActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.VideoRecordActivity
import com.google.gson.Gson
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 上传、分享相关的工具
 */
object FileUploadUtil {

    /**
     * 记录当前进入的城市名称
     */
    fun saveCityName(context: Context, cityName: String?) {
        // A null name is stored as an empty string, so CITY_NAME is never written as null here.
        PreferenceHelper.putString(context, "CITY_NAME", cityName ?: "")
    }

    fun toJson(map: Map<String, Any?>): String = Gson().toJson(map)

    /**
     * 选择本地音频 (202)
     */
    fun pickAudioFile(activity: Activity) {
        activity.startActivityForResult(Intent(activity, FileMusicPickerActivity::class.java), 202)
    }

    /**
     * 录像, 最长 maxDuration 秒 (203)
     */
    fun pickVideo(activity: Activity, maxDuration: Int) {
        val intent = Intent(activity, VideoRecordActivity::class.java).putExtra("videoMaxDuration", maxDuration)
        // The caller must handle request code 203; the limit travels as the videoMaxDuration
        // extra.
        activity.startActivityForResult(intent, 203)
    }

    /**
     * 选择本地视频 (204)
     */
    fun pickVideoFile(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
        activity.startActivityForResult(intent, 204)
    }

    /**
     * 分享网页到微信: 0 会话, 1 朋友圈, 2 收藏
     */
    fun shareToWechat(value: String, scene: Int, activity: Activity) {
        // value must be JSON with url, title and description; malformed JSON makes Gson throw
        // before anything is sent.
        val share = Gson().fromJson(value, ShareBean::class.java)
        val message = WXMediaMessage(WXWebpageObject(share.url))
        message.title = share.title
        message.description = share.description
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        // Nothing is sent if PublicApp.onCreate has not yet created the API.
        PublicApp.wxApi?.sendReq(req)
    }

    /**
     * 分享到微博
     */
    fun shareToWeibo(value: String, shareHandler: WbShareHandler?, activity: Activity) {
        val share = Gson().fromJson(value, ShareBean::class.java)
        val message = WeiboMultiMessage()
        message.textObject = TextObject()
        // Weibo receives plain text only, the title and url joined by one space; a null title
        // appears as the word null.
        message.textObject.text = share.title + " " + share.url
        // With a null handler the share is silently skipped.
        shareHandler?.shareMessage(message, false)
    }
}
