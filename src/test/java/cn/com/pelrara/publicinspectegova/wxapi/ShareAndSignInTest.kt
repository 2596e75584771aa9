package cn.com.pelrara.publicinspectegova.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import cn.com.pelrara.publicinspectegova.CityServerRule
import cn.com.pelrara.publicinspectegova.installApp
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.H5WebViewActivity
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareAndSignInTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var page: H5WebViewActivity
    private lateinit var bridge: H5WebViewActivity.JsBridge

    @Before
    fun setUp() {
        CityServerRule.start()
        page = Robolectric.buildActivity(H5WebViewActivity::class.java,
                Intent().putExtra("url", "http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")).setup().get()
        bridge = shadowOf(page.webView.getChildAt(0) as WebView).getJavascriptInterface("jsInterface") as H5WebViewActivity.JsBridge
    }

    private fun sent() = shadowOf(page.webView.getChildAt(0) as WebView).lastLoadedUrl

    /** The page's callback was called with this JSON (its members in any order). */
    private fun assertSent(callback: String, json: String) {
        assertTrue(sent(), sent().startsWith("javascript:$callback("))
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(sent().removePrefix("javascript:$callback(").removeSuffix(")")))
    }

    /** The page's script calling the bridge, on a thread of its own. */
    private fun <T> call(method: () -> T): T {
        var result: T? = null
        Thread { result = method() }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    /** WeChat answering the app: its SDK hands the response to the entry screen. */
    private fun answer(resp: BaseResp) {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(resp)
        for (i in 0 until 20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (entry.isFinishing) break
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun weChatSignInExchangesItsCodeForTheUsersInfoAndARefusalReachesThePage() {
        // WeChat isn't installed here: the page is told
        assertEquals("您还未安装微信客户端", call { bridge.wxLogin() })
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1" })
        assertSent("callbackUserInfo", "{\"nickName\":\"巡查员\",\"gender\":\"男\",\"imageUrl\":\"http://127.0.0.1:18380/images/head.png\"," +
                "\"openId\":\"openid-wx-code-1\",\"unionId\":\"union-1\",\"errorCode\":0,\"errorMsg\":\"\"}")
        // WeChat's server out of reach: the sign-in fails
        CityServerRule.stop()
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1" })
        CityServerRule.start()
        assertSent("callbackUserInfo", "{\"errorCode\":1,\"errorMsg\":\"微信登录失败\"}")
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertSent("callbackUserInfo", "{\"errorCode\":1,\"errorMsg\":\"微信登录失败\"}")
    }

    @Test
    fun sharesReachWeChatsAnswerOrTheSystemsShareSheet() {
        assertEquals("您还未安装微信客户端", call { bridge.shareNews("{\"title\":\"t\",\"url\":\"http://127.0.0.1:18380/news/1\"}") })
        answer(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertSent("callbackShareNews", "{\"errorCode\":-2,\"errorMsg\":\"发送取消\"}")

        call { bridge.shareApkWithInviteCode("A1") }
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("我的邀请码是A1，下载地址为："))
    }

    /** The page's sign-in: refused without the app; with it, the app's answer handed back. */
    private fun signIn(login: () -> String, refusal: String, packageName: String, answer: Intent) {
        assertEquals(refusal, call(login))
        installApp(packageName)
        assertEquals("", call(login))
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, answer)
    }

    @Test
    fun weiboSignInBringsTheUsersInfoFromWeibo() {
        signIn({ bridge.weiboLogin() }, "您还未安装新浪微博客户端", "com.sina.weibo", Intent().putExtra("access_token", "wb-token").putExtra("uid", "5001"))
        for (i in 0 until 20) { if (sent()!!.startsWith("javascript:callbackUserInfo")) break; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertSent("callbackUserInfo", "{\"nickName\":\"巡查微博\",\"gender\":\"女\",\"imageUrl\":\"http://127.0.0.1:18380/images/head.png\"," +
                "\"openId\":\"5001\",\"errorCode\":0,\"errorMsg\":\"\"}")
    }

    @Test
    fun qqSignInSetsTheSessionThenItsUserInfoOrItsFailureReachesThePage() {
        signIn({ bridge.qqLogin() }, "您还未安装QQ客户端", "com.tencent.mobileqq",
                Intent().putExtra("response", "{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-open-1\"}"))
        assertEquals("qq-open-1", page.presenter!!.mTencent.openId)
        // QQ's user info service can't be had here: its failure reaches the page
        assertSent("callbackUserInfo", "{\"errorCode\":2,\"errorMsg\":\"QQ授权登录异常\"}")
    }
}
