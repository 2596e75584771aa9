/*
 * Handles push broadcasts by action. Registration and notification-arrival events are only logged.
 * Custom messages and opened notifications carry a payload under the EXTRA key, and that payload
 * is routed to the H5 page. If H5WebViewActivity is live and not loading, the payload is posted on
 * the EventBus under a tag. Otherwise it is saved in preferences under the same tag for later
 * pickup.
 */
package cn.com.pelrara.publicinspectegova.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity
import com.jess.arms.utils.ArmsUtils
import org.simple.eventbus.EventBus

/**
 *
 * 用于处理JPush极光推送中非SDK内部处理的Intent事件, 如通知消息的回调.
 *
 */
class JPushMessageReceiver : BroadcastReceiver(){
    companion object{
        private val TAG = "JPushMessageReceiver"
    }

    /**
     * Each literal is compared on the left, so a null action is not equal to any of them and
     * reaches the unhandled branch.
     */
    override fun onReceive(context: Context, intent: Intent) {
        var bundle = intent.extras
        Log.d(TAG, "onReceive - " + intent.action)

        if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
            var regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
            Log.d(TAG, "[MyReceiver] 接收Registration Id : ${regId!!}")
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" + bundle!!.getString("cn.jpush.android.EXTRA")!!)

            var message = bundle.getString("cn.jpush.android.EXTRA")

            // 如果h5页面已存在且可接收, 就直接发送到h5页面去处理, 否则保存下来.
            if (ArmsUtils.obtainAppComponentFromContext(context).appManager().activityClassIsLive(H5WebViewActivity::class.java) && !H5WebViewActivity.isLoading()) {
                EventBus.getDefault().post(message, "NEW_MESSAGE")
            } else{
                // Appends to messages still waiting. With "a" stored and a new message "b", the
                // saved value becomes "a|b". With nothing stored it becomes just "b".
                var newMessage = PreferenceHelper.getString(context, "NEW_MESSAGE","")
                if(newMessage?.isNotEmpty()==true){
                    newMessage+="|"+message
                }else
                    newMessage=message
                PreferenceHelper.putString(context,"NEW_MESSAGE",newMessage)
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            Log.d(TAG, "收到了通知")
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            Log.d(TAG, "用户点击打开了通知")

            var message = bundle!!.getString("cn.jpush.android.EXTRA")

            // 如果h5页面已存在且可接收, 就直接发送到h5页面去处理, 否则保存下来.
            if( ArmsUtils.obtainAppComponentFromContext(context).appManager().activityClassIsLive(H5WebViewActivity::class.java) && !H5WebViewActivity.isLoading()){
                EventBus.getDefault().post(message, "OPEN_MESSAGE")
            } else {
                // An empty activity list means no screen of the app is running, so SplashActivity
                // is started before the payload is saved. An opened notification keeps only the
                // latest payload.
                if(ArmsUtils.obtainAppComponentFromContext(context).appManager().activityList.size==0){
                    ArmsUtils.obtainAppComponentFromContext(context).appManager().startActivity(SplashActivity::class.java)
                }
                PreferenceHelper.putString(context,"OPEN_MESSAGE",message)
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.action)
        }
    }
}
