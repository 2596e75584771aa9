/*
 * Drives the app's push receiver with the broadcasts the push service sends and checks both ways a
 * message can reach the page. With no page open, received messages are appended to the NEW_MESSAGE
 * preference, joined by |. An opened notification is kept as OPEN_MESSAGE and starts
 * SplashActivity. Once H5WebViewActivity is open and its bridge reports loadFinish, the kept
 * notice is replayed as a JavaScript call, and later pushes go straight to the page.
 */
package cn.com.pelrara.publicinspectegova.app.receiver

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JPushMessageReceiverTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** What the push service broadcasts to the app. */
    private fun push(action: String, message: String) {
        // The action suffix tells received from opened, and the message travels under
        // cn.jpush.android.EXTRA. The category and package are what the receiver's filter is
        // matched on.
        app.sendBroadcast(Intent("cn.jpush.android.intent.$action").addCategory(app.packageName).setPackage(app.packageName)
                .putExtra("cn.jpush.android.EXTRA", message))
        // Broadcasts are dispatched through the main looper, so idling it runs the receiver before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun messagesAreStoredWithoutAPageThenDeliveredAtOnceWhenItIsOpen() {
        push("MESSAGE_RECEIVED", "{\"id\":1}")
        push("MESSAGE_RECEIVED", "{\"id\":2}")
        assertEquals("{\"id\":1}|{\"id\":2}", PreferenceHelper.getString(app, "NEW_MESSAGE", ""))
        push("NOTIFICATION_OPENED", "{\"id\":3}")
        assertEquals("{\"id\":3}", PreferenceHelper.getString(app, "OPEN_MESSAGE", ""))
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val page = Robolectric.buildActivity(H5WebViewActivity::class.java, Intent().putExtra("url", "http://127.0.0.1:18380/index.html")).setup().get()
        // The page's WebView is the first child of the activity's webView container, and its
        // bridge is looked up under the name jsInterface.
        val web = page.webView.getChildAt(0) as WebView
        val bridge = shadowOf(web).getJavascriptInterface("jsInterface") as H5WebViewActivity.JsBridge
        // loadFinish is called off the main thread, as the page's script would call it. join waits
        // for it, and the idle that follows runs whatever it posted.
        Thread { bridge.loadFinish() }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:jPushOpenNoticeCallback({\"id\":3})", shadowOf(web).lastLoadedUrl)
        push("MESSAGE_RECEIVED", "{\"id\":4}")
        assertEquals("javascript:jPushGetMessageCallback({\"id\":4})", shadowOf(web).lastLoadedUrl)
        push("NOTIFICATION_OPENED", "{\"id\":5}")
        assertEquals("javascript:jPushOpenNoticeCallback({\"id\":5})", shadowOf(web).lastLoadedUrl)
    }
}
