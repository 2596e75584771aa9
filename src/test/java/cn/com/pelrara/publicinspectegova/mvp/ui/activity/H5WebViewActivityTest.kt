/*
 * Exercises H5WebViewActivity, which hosts a city's web page, mostly through its jsInterface
 * bridge and the WebView's shadow. call invokes a bridge method by name on a separate thread, and
 * settle then lets the main looper run what it posted. Answers to the page are checked as the last
 * javascript: URL the WebView loaded. The tests cover the splash hand-off with stored push
 * messages, push aliases and exit, speech, QR scans, city APK updates, file downloads, location
 * and load errors. They also cover back presses, links, and WebViewActivity's plain page.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.CityServerRule
import cn.com.pelrara.publicinspectegova.PhoneStorage
import cn.com.pelrara.publicinspectegova.tap
import cn.com.pelrara.publicinspectegova.texts
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.uuzuche.lib_zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class H5WebViewActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CityServerRule.start()
        // Phone state, location, storage, audio and camera access are all granted before each
        // test, so the features below start with them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /**
     * Five rounds of 50 ms of sleep and 100 ms of looper time, about a quarter second of real
     * time. That is enough for short hops between threads; longer waits below loop over settle.
     */
    private fun settle() {
        for (i in 0 until 5) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * The WebView is the first child of the activity's webView container.
     */
    private fun page(activity: H5WebViewActivity) = activity.webView.getChildAt(0) as WebView

    /** The page's script calling the bridge, on a thread of its own as the bridge's calls arrive. */
    private fun call(activity: H5WebViewActivity, method: String, vararg args: Any): Any? {
        val bridge = shadowOf(page(activity)).getJavascriptInterface("jsInterface")
        var result: Any? = null
        // The method is picked by name alone, the first match among the bridge's public methods,
        // so overloads are not told apart. join waits for it to return before settle runs.
        Thread { result = bridge.javaClass.methods.first { it.name == method }.invoke(bridge, *args) }.apply { start(); join() }
        settle()
        return result
    }

    private fun open(url: String): H5WebViewActivity {
        val intent = Intent(app, H5WebViewActivity::class.java).putExtra("url", url)
        return Robolectric.buildActivity(H5WebViewActivity::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun theSplashOpensTheCityPageWhoseLoadFinishClosesItAndDeliversStoredMessages() {
        PreferenceHelper.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean(cityName = "开封", cityCode = 210)))
        // A saved city and two stored push messages, so the splash goes straight on and the page
        // later has messages to deliver.
        PreferenceHelper.putString(app, "NEW_MESSAGE", "{\"id\":1}|{\"id\":2}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var intent: Intent? = null
        // Up to 40 rounds of 200 ms of sleep and 200 ms of looper time, about 8 s, until the
        // splash starts something; nextStartedActivity is null until then.
        for (i in 0 until 40) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
        }
        assertEquals(H5WebViewActivity::class.java.name, intent!!.component!!.className)
        // The push tags are read from JPushInterface's static sTags field and must hold only the
        // city code 210.
        assertEquals(setOf("210"), ReflectionHelpers.getStaticField<Set<String>>(JPushInterface::class.java, "sTags"))
        val activity = Robolectric.buildActivity(H5WebViewActivity::class.java, intent).setup().get()
        val loads = shadowOf(page(activity))
        assertTrue(activity.url!!.contains("/view/mobileapp/publicinspect/index.html?cityCode=210&cityName="))
        // isLoading is static: it is true after the page opens and turns false once the bridge
        // reports loadFinish.
        assertTrue(H5WebViewActivity.isLoading())
        call(activity, "loadFinish")
        assertFalse(H5WebViewActivity.isLoading())
        assertTrue(splash.isFinishing)
        // Only the last loaded URL is visible, so this checks that delivery ended with the second
        // stored message, and the preference is then emptied.
        assertEquals("javascript:jPushGetMessageCallback({\"id\":2})", loads.lastLoadedUrl)
        assertEquals("", PreferenceHelper.getString(app, "NEW_MESSAGE", ""))
    }

    @Test
    fun theBridgeAnswersThePage() {
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        assertEquals("1.0", call(activity, "getVersionName"))
        assertEquals("公众巡查", call(activity, "getAppName"))
        // the device's id, a UUID
        val channelId = call(activity, "getChannelId") as String
        // Round-tripping through UUID.fromString only gives back the same text for an id in
        // canonical UUID form.
        assertEquals(channelId, java.util.UUID.fromString(channelId).toString())
        assertEquals(true, call(activity, "canChooseCity"))
        call(activity, "saveUserInfo", "{\"userId\":\"u1\"}")
        assertEquals("{\"userId\":\"u1\"}", PreferenceHelper.getString(app, "USER_INFO", ""))
        call(activity, "excuteSelfTest")
        assertEquals(SelfTestingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        call(activity, "chooseCity")
        assertEquals(ChooseCityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        call(activity, "dialing", "12345")
        // The dialer intent carries the number as a tel: URI.
        assertEquals("tel:12345", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun thePageSetsAndClearsThePushAliasAndExitClearsIt() {
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        // Reads JPushInterface's static sAlias field each time it is invoked, so every check sees
        // the current alias.
        val alias = { ReflectionHelpers.getStaticField<String?>(JPushInterface::class.java, "sAlias") }
        // The alias is passed as the number 7 and stored as the string "7".
        call(activity, "setAlias", 7)
        assertEquals("7", alias())
        call(activity, "deleteAlias")
        assertEquals(null, alias())
        call(activity, "setAlias", 8)
        // the app's exit ends the process: stopped here at System.exit, after the alias is gone
        val bridge = shadowOf(page(activity)).getJavascriptInterface("jsInterface") as H5WebViewActivity.JsBridge
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // exit is called on the test thread instead of through call, so the exception reaches
            // assertThrows directly.
            assertEquals("exit 0", assertThrows(SecurityException::class.java) { bridge.exit() }.message)
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        // What exit does before System.exit had already run: the activity is finishing and alias 8
        // has been cleared.
        assertTrue(activity.isFinishing)
        assertEquals(null, alias())
    }

    @Test
    fun speechFromThePageIsRecognizedAndSentBackWithoutPunctuation() {
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        call(activity, "startRecord")
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The page's startRecord starts the platform recognizer with the language zh-cn.
        assertEquals("zh-cn", recognizer.lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("路灯坏了，请尽快修理。"))
        })
        // 路灯坏了，请尽快修理。 reaches callbackRecord quoted as 路灯坏了请尽快修理, with its comma and full stop
        // gone.
        assertEquals("javascript:callbackRecord(\"路灯坏了请尽快修理\")", shadowOf(page(activity)).lastLoadedUrl)
    }

    @Test
    fun aScannedCodeReachesThePage() {
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        call(activity, "openScanQRCode")
        val scan = shadowOf(activity).nextStartedActivityForResult
        // The capture result is later routed back through this same intent, which carries the
        // request code 400.
        assertEquals(400, scan.requestCode)
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, scan.intent).setup().get()
        // The capture screen's camera comes from its private mCamera field, so the frame can match
        // the preview size that camera uses.
        val camera = ReflectionHelpers.getField<Camera>(capture, "mCamera")
        val size = camera.parameters.previewSize
        // a preview frame (NV21, its luminance first) showing the code
        val code = QRCodeWriter().encode("case \"42\" 100%", BarcodeFormat.QR_CODE, size.width, size.height)
        // 3/2 sizes an NV21 frame: width*height luminance bytes followed by half as many chroma
        // bytes, all set to 128. For example, 640x480 gives 307,200 + 153,600 = 460,800 bytes.
        // Luminance is then 0 where the code matrix is set and -1 (0xFF) elsewhere.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) frame[y * size.width + x] = if (code[x, y]) 0 else -1
        shadowOf(camera).invokePreviewCallback(frame)
        // A frame that decodes finishes the capture screen at once, with its result already set.
        assertTrue(capture.isFinishing)
        // The capture's result is handed back to the web activity by hand, as the system does when
        // a started activity returns.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        // the text as a script string, its % kept from the address's decoding
        assertEquals("javascript:callbackScanQRCode(\"case \\\"42\\\" 100%25\")", shadowOf(page(activity)).lastLoadedUrl)
    }

    @Test
    fun thePageLearnsOfItsCitysNewApkWhoseDownloadIsInstalled() {
        PhoneStorage.keep()
        PreferenceHelper.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean(cityName = "开封", cityCode = 210,
                apkVersion = "2.0", apkPath = "kaifeng/PublicInspect.zip", apkUpdateInfo = "修复已知问题").apply { enterTimes = 3 }))
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        call(activity, "getUpdateInfo", "210")
        // The update fields reach callbackCityUpdateInfo as JSON, with the slash in the path
        // written as a backslash followed by a slash.
        assertEquals("javascript:callbackCityUpdateInfo({\"apkVersion\":\"2.0\",\"apkPath\":\"kaifeng\\/PublicInspect.zip\",\"apkUpdateInfo\":\"修复已知问题\"})",
                shadowOf(page(activity)).lastLoadedUrl)
        call(activity, "startUpdate", "kaifeng/PublicInspect.zip")
        var install: Intent? = null
        // Up to 40 settles, about 10 s of real sleep, waiting for the install intent. The
        // downloaded file then sits under AppStorage's root as kaifeng/PublicInspect.apk, holding
        // the text APK 2.0.
        for (i in 0 until 40) {
            settle()
            install = shadowOf(activity).nextStartedActivity
            if (install != null) break
        }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        val apk = File(AppStorage.getRootDir(), "kaifeng/PublicInspect.apk")
        assertEquals("APK 2.0", apk.readText())
        // an older APK on the phone: the page is told of the update again
        apk.writeBytes(ByteArray(1_100_000))
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.absolutePath, android.content.pm.PackageInfo().apply { versionName = "1.0" })
        // Loading about:blank replaces lastLoadedUrl, so the check below only sees a callback made
        // by the next call.
        page(activity).loadUrl("about:blank")
        call(activity, "getUpdateInfo", "210")
        assertTrue(shadowOf(page(activity)).lastLoadedUrl.startsWith("javascript:callbackCityUpdateInfo({"))
        // asked again with that APK on the phone: it is offered for install
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.absolutePath, android.content.pm.PackageInfo().apply { versionName = "2.0" })
        // With the archive now reporting 2.0, the page gets an install dialog instead. Tapping 安装
        // starts the installer and finishes the page.
        call(activity, "getUpdateInfo", "210")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "安装")
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
        assertTrue(activity.isFinishing)
    }

    /** Robolectric's downloads lack the media type that the system gives a finished download: here, none. */
    @Implements(DownloadManager::class)
    class UntypedDownloads : ShadowDownloadManager() {
        /**
         * Null for every id, whatever the download.
         */
        @Implementation
        protected fun getMimeTypeForDownloadedFile(id: Long): String? = null
    }

    @Test
    @Config(shadows = [UntypedDownloads::class])
    fun aFileLinkIsConfirmedThenDownloadedBySystemAndOpened() {
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        val link = "http://127.0.0.1:18380/MediaRoot/download?mediaName=files/notice.pdf"
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // With no active network, the link only gets the toast 请先打开网络！. The saved network is then
        // put back for the second attempt.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(page(activity)).downloadListener.onDownloadStart(link, "", "", "application/pdf", 10)
        assertEquals("请先打开网络！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        shadowOf(connectivity).setActiveNetworkInfo(network)
        shadowOf(page(activity)).downloadListener.onDownloadStart(link, "", "", "application/pdf", 10)
        val dialog = ShadowDialog.getLatestDialog()
        // On a network the link asks first, in a dialog whose text starts with a mobile-data
        // warning; 确定 confirms.
        assertTrue(texts(dialog.window!!.decorView).any { it.text.startsWith("您正处于3G/4G环境下,") })
        tap(dialog.window!!.decorView, "确定")
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // ShadowDownloadManager's static queueCounter holds the id given to the latest enqueued
        // request, which is the one just confirmed.
        val id = ReflectionHelpers.getStaticField<Long>(ShadowDownloadManager::class.java, "queueCounter")
        val request = shadowOf(downloads.getRequest(id))
        assertEquals(link, request.uri.toString())
        // The file goes to the Download directory under the last name in the mediaName path,
        // notice.pdf.
        assertTrue(request.destination.toString().endsWith("/Download/notice.pdf"))
        // Marked successful so the completion handler finds a finished download.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // the system's broadcast, handed as Android does to the activity that registered the receiver
        val receiver = shadowOf(app).registeredReceivers.first { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) }
        receiver.broadcastReceiver.onReceive(activity, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("*/*", open.type)
    }

    @Test
    fun aFixIsSentToThePageAndAMainFrameErrorWhileLoadingEndsThePage() {
        PreferenceHelper.putString(app, "CURRENT_CITY_BEAN", Gson().toJson(CityBean(cityName = "开封", cityCode = 210)))
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 34.79; longitude = 114.35 }
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // GPS is enabled and holds the fix before the page opens, so the page's first location
        // report has a fix to work from.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val activity = open("http://127.0.0.1:1/index.html?cityCode=210")
        // the device's geocoder names no place: the page hears of the failure
        assertEquals("javascript:callbackLocation({\"error\":\"定位失败\"})", shadowOf(page(activity)).lastLoadedUrl)
        // named by it, the page asking again gets the place
        val address = Address(Locale.CHINA).apply {
            locality = "开封"; setAddressLine(0, "中国河南省开封市"); featureName = "鼓楼"; extras = Bundle().apply { putString("cityCode", "210") }
        }
        shadowOf(ReflectionHelpers.getField<Geocoder>(activity.presenter!!.locationClient, "mGeocoder")).setFromLocation(listOf(address))
        call(activity, "getLocationInfo")
        // The address is the address line without its leading 中国, followed by the feature name:
        // 中国河南省开封市 and 鼓楼 give 河南省开封市鼓楼.
        assertEquals("javascript:callbackLocation({\"latitude\":34.79,\"longitude\":114.35,\"address\":\"河南省开封市鼓楼\"})",
                shadowOf(page(activity)).lastLoadedUrl)
        // a place named without its address: the page hears of the failure
        address.setAddressLine(0, null)
        call(activity, "getLocationInfo")
        assertEquals("javascript:callbackLocation({\"error\":\"定位失败\"})", shadowOf(page(activity)).lastLoadedUrl)
        // The page never reported loadFinish, so it is still loading when the client's error
        // handler is called directly with a main-frame request for its own address.
        val client: WebViewClient = shadowOf(page(activity)).webViewClient
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("http://127.0.0.1:1/index.html?cityCode=210")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        client.onReceivedError(page(activity), request, object : android.webkit.WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backGoesOutOnlyOnASecondPressWithinTwoSeconds() {
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        // loadFinish is reported first, so the presses below meet a loaded page.
        call(activity, "loadFinish")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // The first press only warns. After 2.1 s of looper time the two-second window has passed,
        // so the next press warns again, and only the press right after it finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkToAnotherSiteOpensInThePlainWebViewAndOneOnTheCitysSiteInThePage() {
        val activity = open("http://127.0.0.1:18380/PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210")
        activity.WebClient().shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:18380/PublicV14/news.html")
        assertEquals("http://127.0.0.1:18380/PublicV14/news.html", shadowOf(page(activity)).lastLoadedUrl)
        activity.WebClient().shouldOverrideUrlLoading(activity.webView, "https://example.org/news.html")
        val plain = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, plain.component!!.className)
        assertEquals("https://example.org/news.html", plain.getStringExtra("url"))
    }

    @Test
    fun webViewActivityShowsAPlainPageWithItsTitleAndBackOpensTheSplash() {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "http://127.0.0.1:18380/news.html")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val view = activity.webView.getChildAt(0) as WebView
        assertEquals("http://127.0.0.1:18380/news.html", shadowOf(view).lastLoadedUrl)
        // A history entry is pushed and onPageFinished is called by hand; the toolbar must then
        // show the WebView's title.
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:18380/news.html")
        shadowOf(view).webViewClient.onPageFinished(view, "http://127.0.0.1:18380/news.html")
        assertEquals(view.title, activity.findViewById<android.widget.TextView>(cn.com.pelrara.publicinspectegova.R.id.toolbar_title).text.toString())
        // Back on this screen starts SplashActivity.
        activity.onBackPressed()
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
