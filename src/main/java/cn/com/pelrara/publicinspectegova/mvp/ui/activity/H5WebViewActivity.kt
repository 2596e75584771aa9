/*
 * Hosts a single web page, whose URL arrives through the router, in an X5 WebView and lets that
 * page drive native features: location, third-party login, sharing, media capture, speech
 * dictation, downloads and push aliases. The page calls native code through the JsBridge object
 * registered as jsInterface. Native code answers by loading javascript: URLs that invoke page
 * functions such as callbackLocation or callbackUserInfo. File inputs follow a fixed path:
 * ChromeClient stores the pending ValueCallback, a picker, camera or recorder is started with a
 * request code, and onActivityResult hands the result to deliverUpload or deliverResults, which
 * fire the callback once and clear it. A companion loading flag is set by showLoading and cleared
 * when the page reports loadFinish over the H5_LOAD_FINISH event.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.PublicApp
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.util.AppInstallChecker
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspect.lib.util.FileUtils as FileUtil
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper as SharedPrefUtil
import cn.com.pelrara.publicinspect.lib.util.SpeechResultParser
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.app.WebResourceInterceptor
import cn.com.pelrara.publicinspectegova.app.util.FileUploadUtil
import cn.com.pelrara.publicinspectegova.di.component.ActivityComponentBuilder
import cn.com.pelrara.publicinspectegova.presenter.H5WebViewHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WXUserInfo
import cn.com.pelrara.publicinspectegova.mvp.model.entity.WeiboUserInfo
import cn.com.pelrara.publicinspectegova.mvp.presenter.H5WebViewPresenter
import cn.com.pelrara.util.videorecoder.FileUtils
import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.location.BDLocation
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DeviceUtils
import com.jess.arms.utils.Preconditions
import com.lijunhuayc.downloader.downloader.DownloadProgressListener
import com.lijunhuayc.downloader.downloader.DownloaderConfig
import com.lijunhuayc.downloader.downloader.HistoryCallback
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.share.WbShareHandler
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.hybrid.UMHBAnalyticsSDK
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.vincent.videocompressor.VideoCompress

import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPreview

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import timber.log.Timber

@Route(path = "/app/h5")
class H5WebViewActivity:BaseActivity<H5WebViewPresenter>(), H5WebViewContract.View {
	/**
	 * Companion state is shared by every instance in the process, so a second H5WebViewActivity
	 * sees the same durations and loading flag as the first.
	 */
	companion object {
		private val TAG: String = "H5WebViewActivity"
		/**
		 * Length limit in seconds, 3 * 60 = 180 by default. The page can change it through
		 * JsBridge.setAudioMaxDuration, and it is sent to AudioRecActivity as the voiceMaxDuration
		 * extra.
		 */
		private var audioMaxDuration: Int = 3 * 60
		/**
		 * Length limit in seconds, 180 by default. It is passed to the presenter as the second
		 * argument of handleAction(2, ...) when the user picks video recording.
		 */
		private var videoMaxDuration: Int = 3 * 60
		/**
		 * True from showLoading until hideLoading or a failed cityCode request. While it is true,
		 * back presses are ignored, and WebClient's error handlers only react while it is true.
		 */
		private var isLoading: Boolean = false
		fun getAudioMaxDuration() = audioMaxDuration

		fun getVideoMaxDuration() = videoMaxDuration

		fun setAudioMaxDuration(audioMaxDuration: Int) {
			this.audioMaxDuration = audioMaxDuration
		}

		fun setVideoMaxDuration(videoMaxDuration: Int) {
			this.videoMaxDuration = videoMaxDuration
		}

		fun setLoading(loading: Boolean) {
			isLoading = loading
		}

		fun isLoading() = isLoading
	}

	/**
	 * The Bugly adapter is assigned in initCrashReport, which initData runs before loadPage.
	 * ChromeClient.onProgressChanged reads it, so a progress event before that assignment would
	 * hit an uninitialised lateinit.
	 */
	lateinit var crashReportWebView: CrashReport.WebViewInterface
	/**
	 * Filled by ARouter.inject in onCreate and replaced by onNewIntent. Its host is also the
	 * reference host that WebClient uses to decide whether a link stays in this WebView.
	 */
	@Autowired(name = "url")
	@JvmField
	var url:String? = ""

	@BindView(R.id.webView)
	lateinit var webView: WebView

	@BindView(R.id.rootView)
	lateinit var rootView: LinearLayout

	@BindView(R.id.contentView)
	internal lateinit var contentView:View

	@BindView(R.id.loadingView)
	internal lateinit var loadingView:View

	@BindView(R.id.errorView)
	internal lateinit var errorView:View
	/**
	 * Cached bottom sheet built by showChooseDialog. It is reused as long as chooserDirty is
	 * false, and dismissed and dropped in onDestroy.
	 */
	var chooseDialog:QMUIBottomSheet? = null
		private set
	/**
	 * Read with !! in loadPage. When true, every page load, including reloads requested by the
	 * page, wipes the WebView cache, history, form data, cacheDir and two WebView databases.
	 */
	@Autowired(name = "isClearCache")
	@JvmField
	var clearCacheFlag:Boolean?=false
	// 定位地址
	private var locationJson:String = ""
	// 第三方登录微信
	private var wxReceiver:BroadcastReceiver? = null
	// 下载文件通知
	private var downloadReceiver:DownloadCompleteReceiver? = null
	// 安装App对话框
	private var installDialog: QMUIDialog? = null

	/**
	 * Pending callback for the older single-file input path (openFileChooser). It receives one Uri
	 * or null and is set back to null after one delivery.
	 */
	var uploadMessage:ValueCallback<Uri>? = null
	/**
	 * Pending callback for onShowFileChooser. deliverUpload and deliverResults check it before
	 * uploadMessage, so it takes precedence when both are set.
	 */
	var uploadMessageArray:ValueCallback<Array<Uri>>? = null
	// 文件选择参数变化后需要重建选择对话框
	private var chooserDirty:Boolean = false
	/**
	 * When false, openPicker limits the photo picker to one photo.
	 */
	var isMultiple:Boolean = false
	/**
	 * When true, the chooser offers gallery and local-file items next to capture items, and
	 * image-only inputs show a camera-or-album menu.
	 */
	var useFile:Boolean = true
	/**
	 * Selects presenter action 1 (custom camera, request 205) instead of the photo picker in
	 * openCamera.
	 */
	private var useCustomCamera: Boolean = false
	private val resourceHandler = WebResourceInterceptor()

	private var city:String? = null
	private var cityCode:Int? = null
	// 只提示一次城市切换
	private var shouldCheckCity: Boolean = true
	/**
	 * Armed by the first back press on the root page and cleared by exitHandler after 2000 ms. A
	 * second press while it is true lets super.onBackPressed close the activity.
	 */
	var exitPending: Boolean = false
	/**
	 * Set when the page first asks for the status-bar height. onResume then re-applies the
	 * immersive bar, and onNewIntent resets it and clears the bar for the new page.
	 */
	private var isStatusBarAdjust: Boolean = false
	private var rxPermissions: RxPermissions? = null
	// 第三方登录授权
	lateinit var mSsoHandler: SsoHandler
	// 分享句柄
	private var shareHandler: WbShareHandler? = null
	// 语音识别
	private var speechRecognizer: SpeechRecognizer? = null
	/**
	 * Value given to setImei by the presenter's view contract. The page reads it back through
	 * getChannelId and visitorLogin.
	 */
	var channelId:String = ""
		private set
	override fun setImei(imei: String) {
		channelId = imei
	}

	var acceptType:String = "image/*"

	// 两秒内再次点击返回才退出
	private val exitHandler: Handler = object : Handler() {
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			// Message 100 is the only one handled; it is posted 2000 ms after a first back press
			// to disarm the exit. The Handler is created during construction on the main thread,
			// so it runs there.
			if (msg.what == 100) {
				exitPending = false
			}
		}
	}

	/**
	 * Opens the location-source settings screen, and if no activity handles that action it retries
	 * with the general settings screen. A failure of the second attempt is swallowed, so the call
	 * never throws.
	 */
	fun openLocationSettings() {
		val intent = Intent()
		intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		try {
			startActivity(intent)
		}
		catch (e:ActivityNotFoundException) {
			// 找不到定位设置页面时打开系统设置
			intent.action = Settings.ACTION_SETTINGS
			try {
				startActivity(intent)
			}
			catch (e:Exception) {
			}
		}
	}

	/**
	 * Builds the Dagger component with an H5WebViewHelper wrapping this activity and injects into
	 * this instance, which is how mPresenter gets its value before initData dereferences it with
	 * !!.
	 */
	override fun setupActivityComponent(appComponent:AppComponent) {
		// 将当前的view注入到依赖中
		ActivityComponentBuilder
				.builder()
				.appComponent(appComponent)
				.h5WebViewHelper(H5WebViewHelper(this))
				.build()
				.inject(this)
	}

	override fun getLayoutId(savedInstanceState:Bundle?):Int {
		return R.layout.activity_h5_web_view
	}

	/**
	 * Router injection runs before super.onCreate, so url and clearCacheFlag are already filled
	 * when the base class's onCreate runs. The Umeng session-continue window is set to 1000 ms.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		ARouter.getInstance().inject(this)
		MobclickAgent.setSessionContinueMillis(1000L)
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL)
		super.onCreate(savedInstanceState)
	}

	/**
	 * Order matters: location permission and setup come first, then device info, Tencent and the
	 * WeChat receiver, and then the Weibo share handler. The WebView is configured before the
	 * crash adapter and loadPage. The download receiver and speech recognizer are created last and
	 * released in onDestroy.
	 */
	override fun initData(savedInstanceState:Bundle?) {
		mPresenter!!.requestLocationPermission()

		// Reads the boolean isForceOpenGPS from the application meta-data in the manifest,
		// defaulting to false. Only when it is true and location is off does the GPS prompt
		// appear.
		val isForceOpenGPS = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
				.metaData.getBoolean("isForceOpenGPS", false)
		if (isForceOpenGPS) {
			if (!mPresenter!!.isLocationEnabled(this, true)) {
				QMUIDialog.MessageDialogBuilder(this)
				          .setTitle(getString(R.string.tip))
				          .setMessage("请打开GPS，便于我们更好的为您提供服务！")
				          .addAction("取消") { dialog, index ->
					          dialog.dismiss()
				          }
				          .addAction("确定") { dialog, index ->
					          dialog.dismiss()
					          openLocationSettings()
				          }
				          .show()
			}
		}
		// 定位
		mPresenter!!.initLocation()
		// 设备信息
		mPresenter!!.loadDeviceInfo()
		// 初始化腾讯
		mPresenter!!.initTencent()

		// 注册微信广播接收
		registerJsBridgeFilter()
		// 微博分享初始化
		WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""))
		shareHandler = WbShareHandler(this)
		shareHandler?.registerApp()

		// An empty or null URL only shows a snackbar. Initialisation continues and loadPage is
		// still called with that value.
		if (url.isNullOrEmpty()) {
			showMessage("错误的地址")
		}
		// 设置WebView
		initWebSettings()
		// Bugly 的 H5 监控
		initCrashReport()

		// 加载url
		loadPage()
		// 监听下载完成的广播
		downloadReceiver = DownloadCompleteReceiver()
		// The receiver registered here is the one onDestroy unregisters, so each creation of the
		// activity pairs one register with one unregister.
		val filter = IntentFilter()
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
		registerReceiver(downloadReceiver, filter)
		// 语音识别
		initSpeechRecognizer()
	}

	/**
	 * Adapts the X5 WebView to Bugly's WebViewInterface so Bugly can inject its H5 monitor. Null
	 * content descriptions and URLs are reported as empty strings.
	 */
	private fun initCrashReport() {
		crashReportWebView = object : CrashReport.WebViewInterface {
			override fun getContentDescription(): CharSequence {
				return if (webView.contentDescription == null) "" else webView.contentDescription
			}

			override fun getUrl(): String {
				return if (webView.url == null) "" else webView.url
			}

			override fun loadUrl(url: String?) {
				webView.loadUrl(url)
			}

			override fun setJavaScriptEnabled(enabled: Boolean) {
				val settings = webView.settings
				settings.javaScriptEnabled = enabled
			}

			override fun addJavascriptInterface(hjsi: H5JavaScriptInterface?, name: String?) {
				webView.addJavascriptInterface(hjsi, name)
			}
		}
	}

	/**
	 * 设置WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private fun initWebSettings() {
		// Remote debugging of page content is switched on only when the APK is built debuggable,
		// on KitKat and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
		    0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
			WebView.setWebContentsDebuggingEnabled(true)
		}
		// Hardware layers from API 21, software layers below.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
		}
		else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
		}

		val webSettings = webView.settings
		// 支持javascript
		webSettings.javaScriptEnabled = true
		// 不使用内置缩放
		webSettings.builtInZoomControls = false
		// 设置在js中可以打开窗口
		webSettings.javaScriptCanOpenWindowsAutomatically = true
		// 设置是否允许multiple windows
		webSettings.setSupportMultipleWindows(true)
		webSettings.useWideViewPort = true
		webSettings.loadWithOverviewMode = true
		webSettings.databaseEnabled = true

		// getDir("cache") returns a private app_cache directory under the app data folder. It
		// serves as the application-cache path, and a sibling app_database directory stores
		// geolocation permissions.
		val appCacheDir = applicationContext.getDir("cache", Context.MODE_PRIVATE)
		val appCachePath = appCacheDir.path
		//开启Application Cache功能
		webSettings.setAppCachePath(appCachePath)
		webSettings.setAppCacheEnabled(true)
		// 设置定位数据库路径
		val dir = applicationContext.getDir(
				"database", Context.MODE_PRIVATE)
		val dbPath = dir.path
		webSettings.setGeolocationDatabasePath(dbPath)
		webSettings.setGeolocationEnabled(true)
		//开启DOM storage API 功能
		webSettings.domStorageEnabled = true
		webSettings.displayZoomControls = false
		// 允许访问文件
		webSettings.allowFileAccess = true
		webSettings.loadsImagesAutomatically = true
		webSettings.defaultTextEncodingName = "utf-8"
		// 不显示滚动条
		webView.setHorizontalScrollBarEnabled(false)
		webView.setVerticalScrollBarEnabled(false)
		// 本地文件页面不能读取其他文件或其他来源
		webSettings.setAllowFileAccessFromFileURLs(false)
		webSettings.setAllowUniversalAccessFromFileURLs(false)
		// 默认缓存模式
		webSettings.cacheMode = WebSettings.LOAD_DEFAULT
		// Page scripts reach every @JavascriptInterface method of JsBridge as window.jsInterface.
		// The chrome and web clients installed next handle file inputs, new windows, navigation
		// and errors.
		webView.addJavascriptInterface(JsBridge(), "jsInterface")
		webView.setWebChromeClient(ChromeClient())
		webView.setWebViewClient(WebClient())
		// 用于处理下载文件
		webView.setDownloadListener(object:DownloadListener {
			// DeviceUtils.getNetworkType returning 0 means no network: a toast is shown and
			// nothing is downloaded. 1 means Wi-Fi, which keeps the plain prompt. Any other value
			// prefixes a mobile-data warning. Only confirming the dialog calls downloadApk.
			override fun onDownloadStart(url:String, userAgent:String?, contentDisposition:String?, mimetype:String?, contentLength:Long) {
				val networkType = DeviceUtils.getNetworkType(this@H5WebViewActivity)
				var strRet:String = getString(R.string.is_download_tip)
				when (networkType) {
					// 断网
					0 -> {
						Toast.makeText(this@H5WebViewActivity, "请先打开网络！", Toast.LENGTH_SHORT).show()
						return
					}
					// WIFI
					1 -> {
					}
					// 移动网络
					else -> strRet = "您正处于3G/4G环境下," + strRet + "(如无法下载，请到下载管理打开允许流量下载)"
				}
				QMUIDialog.MessageDialogBuilder(this@H5WebViewActivity)
				          .setTitle(getString(R.string.tip))
				          .setMessage(strRet)
				          .addAction("取消") { dialog, index ->
					          dialog.dismiss()
				          }
				          .addAction("确定") { dialog, index ->
					          dialog.dismiss()
					          downloadApk(url)
				          }
				          .show()
			}
		})
	}

	/**
	 * Reuses this activity for a new URL. The status bar is reset first, and an empty url extra is
	 * only logged, so the current page stays loaded.
	 */
	override fun onNewIntent(intent:Intent?) {
		super.onNewIntent(intent)
		isStatusBarAdjust = false
		clearStatusBar(this)

		if (intent == null) {
			return
		}
		setIntent(intent)
		// 重新取回传递的URL
		val intentUrl = intent.getStringExtra("url")
		if (intentUrl.isNullOrEmpty()) {
			Timber.e("错误的地址")
		}
		else {
			url = intentUrl
			loadPage()
		}
	}

	/**
	 * Optionally wipes caches, then calls showLoading, which hides rootView and sets isLoading.
	 * Only the page's loadFinish call or a failed cityCode request reverses that state.
	 */
	private fun loadPage() {
		if (clearCacheFlag!!) {
			Timber.d("清除webview缓存")
			webView.clearCache(true)
			webView.clearHistory()
			webView.clearFormData()
			cacheDir.deleteRecursively()
			// WebView 数据库
			deleteDatabase("webview.db")
			deleteDatabase("webviewCache.db")
		}
		showLoading()
		webView.loadUrl(url)
	}

	/**
	 * Three outcomes: while loading nothing happens; with WebView history it goes back one page;
	 * on the root page the first press arms exitPending and a second press within two seconds
	 * closes the activity.
	 */
	override fun onBackPressed() {
		// 加载中不允许回退
		if (isLoading) {
			return
		}
		// 返回上一个网页
		if (webView.canGoBack()) {
			webView.goBack()
			// 当web没有上一个页面，再按退出APP
		}
		else {
			if (exitPending) {
				super.onBackPressed()
			}
			else {
				Toast.makeText(this, "再次点击返回退出应用", Toast.LENGTH_SHORT).show()
				exitPending = true
				// 两秒后自动撤销退出状态
				exitHandler.removeMessages(100)
				// removeMessages runs first, so rapid presses leave only one pending timer and the
				// window is always measured from the latest press.
				exitHandler.sendEmptyMessageDelayed(100, 2000)
			}
		}
	}

	/**
	 * Runs for both true and false posts under the tag and ignores the flag. Queued push payloads
	 * stored under NEW_MESSAGE are split on "|", so "a|b" makes two jPushGetMessageCallback calls.
	 * Each key is removed after delivery so it is never replayed.
	 */
	@Subscriber(tag = "H5_LOAD_FINISH")
	fun h5LoadFinish(success:Boolean) {
		// 实时消息
		val messages:String = SharedPrefUtil.getString(this, "NEW_MESSAGE", "")
		if (messages.isNotEmpty()) {
			val arrMessage = messages.split("|")
			for (message in arrMessage) {
				webView.loadUrl("javascript:jPushGetMessageCallback(" + message + ")")
			}
			SharedPrefUtil.remove(this, "NEW_MESSAGE")
		}
		// 离线消息
		val openMessage:String = SharedPrefUtil.getString(this, "OPEN_MESSAGE", "")
		if (openMessage.isNotEmpty()) {
			webView.loadUrl("javascript:jPushOpenNoticeCallback(" + openMessage + ")")
			SharedPrefUtil.remove(this, "OPEN_MESSAGE")
		}

		// Clearing history once the page reports it has loaded makes that page the root, so the
		// next back press on it goes to the exit logic instead of an earlier URL.
		webView.clearHistory()
		Timber.d("页面加载完成")
		hideLoading()
	}

	/**
	 * Live push payloads posted under NEW_MESSAGE go straight to the page. The payload is inserted
	 * as a JavaScript expression, so it must already be valid JSON or script text.
	 */
	@Subscriber(tag = "NEW_MESSAGE")
	fun newMessage(message:String) {
		// 实时消息
		webView.loadUrl("javascript:jPushGetMessageCallback(" + message + ")")
	}

	@Subscriber(tag = "OPEN_MESSAGE")
	fun openMessage(message:String) {
		// 离线消息
		webView.loadUrl("javascript:jPushOpenNoticeCallback(" + message + ")")
	}

	/**
	 * Hides the whole root view while loading and, when the launching intent asks for
	 * isFullscreen, enters full screen until hideLoading leaves it again.
	 */
	override fun showLoading() {
		Timber.d("showLoading")
		rootView.visibility = View.GONE
		isLoading = true
		// 全屏时，开启全屏
		if (intent.getBooleanExtra("isFullscreen", false)) {
			DeviceUtils.setFullScreen(this)
		}
	}

	/**
	 * Clears the loading flag and shows contentView while hiding loadingView and errorView.
	 */
	override fun hideLoading() {
		Timber.d("hideLoading")
		isLoading = false
		rootView.visibility = View.VISIBLE

		// 全屏时，取消全屏
		if (intent.getBooleanExtra("isFullscreen", false)) {
			DeviceUtils.cancelFullScreen(this)
		}

		loadingView.visibility = View.GONE
		contentView.visibility = View.VISIBLE
		errorView.visibility = View.GONE
	}

	override fun showMessage(message:String) {
		Preconditions.checkNotNull(message)
		ArmsUtils.snackbarText(message)
	}

	/**
	 * The download receiver is always unregistered, while wxReceiver is unregistered only if it
	 * was registered. The WebView is paused and destroyed before super.onDestroy, and the
	 * recognizer is cancelled before it is destroyed.
	 */
	override fun onDestroy() {
		unregisterReceiver(downloadReceiver)
		rxPermissions = null
		// 释放WebView占用的内存
		webView.onPause()
		webView.removeAllViews()
		webView.destroy()
		// 释放对话框
		chooseDialog?.dismiss()
		chooseDialog = null
		// 释放广播
		if (wxReceiver != null) {
			unregisterReceiver(wxReceiver)
		}
		// 释放语音识别
		speechRecognizer?.cancel()
		speechRecognizer?.destroy()
		super.onDestroy()
	}


	/**
	 * Every result first goes to Tencent so QQ login can complete. Any non-OK result cancels a
	 * pending file input with null, so the page's input does not stay waiting. The request code
	 * then selects the handler.
	 */
	override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
		// QQ登录回调
		Tencent.onActivityResultData(requestCode, resultCode, data, mPresenter!!.loginListener)
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode != Activity.RESULT_OK) {
			deliverUpload(null)
			return
		}

		// 拍照
		if (requestCode == 101) {
			// Request 101 returns the captured image path under the CAMEAR_PATH extra. A missing
			// path cancels the upload; otherwise the file URI is delivered.
			val imagePath = data?.getStringExtra("CAMEAR_PATH")
			if (imagePath.isNullOrEmpty()) {
				deliverUpload(null)
			}
			else {
				deliverUpload(Uri.fromFile(File(imagePath)))
			}
			return
		}

		// 相册选择、照片预览
		if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
			// Selected photos are delivered as an array. deliverResults clears the callback, so
			// the deliverUpload(null) that follows only has an effect when the list was empty.
			if (data != null) {
				val photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS")
				val selectedPhoto = photoPaths.map { imagePath -> Uri.fromFile(File(imagePath)) }
				if (photoPaths.size > 0) {
					deliverResults(selectedPhoto.toTypedArray())
				}
				deliverUpload(null)
			}
			else {
				deliverUpload(null)
			}
			return
		}

		// 扫一扫
		if (requestCode == 400) {
			// Request 400 is the QR scanner started by openScanQRCode. A missing intent or extras
			// ends silently, and a failed scan leaves the page without a callback.
			if (data == null) return
			val bundle = data.getExtras() ?: return
			if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
				val scanResult = bundle.getString(CodeUtils.RESULT_STRING)
				// JSONObject.quote turns the scan text into a quoted JavaScript string literal,
				// and % is rewritten as %25 so a literal percent sign is not read as an escape in
				// the javascript: URL.
				webView.loadUrl("javascript:callbackScanQRCode(" + JSONObject.quote(scanResult).replace("%", "%25") + ")")
			}
			else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
				return
			}
			return
		}

		// 微博授权
		if (requestCode == 32973) {
			// Request 32973 is passed to the Weibo SSO handler created by loginWeibo, which then
			// calls its WbAuthListener.
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data)
			}
			return
		}

		// 201 is audio recording, 202 local audio files, 203 video recording and 204 a picked
		// video that gets compressed. 205 is the custom camera. Video results use sendVideoPath,
		// so the page also receives the file path.
		when (requestCode) {
			// 录音
			201 -> {
				Timber.d("录音声音声音状态码：$requestCode")
				deliverUpload(data?.data)
			}
			// 文件选择
			202 -> {
				if (data != null) {
					val sounds = data.getStringArrayListExtra(FileMusicPickerActivity.RESULTS)
					if (sounds.isNotEmpty()) {
						val selectedSound = sounds.map { soundPath -> Uri.fromFile(File(soundPath)) }
						deliverResults(selectedSound.toTypedArray())
						return
					}
					deliverUpload(null)
				}
				else {
					deliverUpload(null)
				}

			}
			//录像视频
			203 -> {
				Timber.d("录像视频状态码：$requestCode")
				deliverUpload(data?.data, true)
			}
			// 选择视频后压缩
			204 -> {
				// Resolves the picked video to a file path. When no path can be found the original
				// URI is uploaded uncompressed at the end of this branch.
				val uriOrigin = data?.data

				val path = FileUtil.getPath(this, uriOrigin, null)
				if (path != null) {
					val file = File(path)
					val name = file.name
					val outParentPath = File(AppStorage.getCompressResultDir())
					if (!outParentPath.exists()) {
						outParentPath.mkdirs()
					}

					// 压缩文件
					val outPath = AppStorage.getCompressResultDir() + File.separator + "afterCompress_" +
					              name

					// 已压缩过则直接使用
					if (File(outPath).exists()) {
						// The output name is afterCompress_ plus the source name, so a video
						// compressed once before is reused without running the compressor again.
						deliverUpload(Uri.fromFile(File(outPath)), true)
						return
					}
					// Compression writes to a .tmp file first, so an interrupted run never leaves
					// a file under the final name that the reuse check above would accept. For
					// a.mp4 the temp file is afterCompress_a.mp4.tmp.
					val tempOutPath = "$outPath.tmp"
					val dialog = QMUITipDialog.CustomBuilder(this)
					              .setContent(R.layout.dialog_compress_with_progress)
					              .create()
					dialog.setCancelable(false)

					// 加载进度
					val progressBar = dialog.findViewById<QMUIProgressBar>(R.id.dialog_compress_progressBar)
					// Progress label as a percentage, for example value 37 of max 100 gives 100 *
					// 37 / 100 = 37, shown as 37%.
					progressBar.setQMUIProgressBarTextGenerator { bar, value, maxValue ->
						"${100 * value / maxValue}%"
					}
					VideoCompress.compressVideoHigh(path, tempOutPath, object:VideoCompress.CompressListener {
						override fun onStart() {
							dialog.show()
						}

						override fun onSuccess() {
							dialog.dismiss()
							Toast.makeText(this@H5WebViewActivity, "压缩完成", Toast.LENGTH_SHORT)
							     .show()
							// 去掉临时文件后缀
							val newFile = File(tempOutPath)
							// Cutting at the last dot removes only the .tmp suffix:
							// afterCompress_a.mp4.tmp becomes afterCompress_a.mp4, which is what
							// the next attempt will look for.
							val reFile = File(tempOutPath.substring(0, tempOutPath.lastIndexOf(".")))
							newFile.renameTo(reFile)
							deliverUpload(Uri.fromFile(reFile), true)
						}

						override fun onFail() {
							dialog.dismiss()
							Toast.makeText(this@H5WebViewActivity, "压缩失败", Toast.LENGTH_SHORT)
							     .show()
							// On failure the original URI is uploaded without sendVideoPath, so
							// the page receives the file but no saveVideoFilePath call.
							deliverUpload(uriOrigin)
						}

						override fun onProgress(progress:Float) {
							progressBar.progress = progress.toInt()
						}
					})
					return
				}
				deliverUpload(uriOrigin, true)
			}
			// 自定义相机
			205 -> {
				if (data == null) {
					deliverUpload(null)
				}
				else {
					val photoPaths = data.getStringArrayListExtra("photos")
					val selectedPhoto = photoPaths.map { imagePath -> Uri.fromFile(File(imagePath)) }
					if (photoPaths.size > 0) {
						deliverResults(selectedPhoto.toTypedArray())
					}
					deliverUpload(null)
				}
			}
			else -> {
			}
		}
	}

	/**
	 * 文件回调，统一处理单个文件的回调
	 *
	 * @param data          获取的数据
	 * @param sendVideoPath 是否把视频路径回传给页面
	 */
	private fun deliverUpload(data:Uri?, sendVideoPath:Boolean = false) {
		// 多文件回调
		if (uploadMessageArray != null) {
			// The array callback wins when both are set. A non-null Uri is wrapped in a
			// one-element array, and with sendVideoPath the resolved path is also pushed to
			// saveVideoFilePath. Null tells the page the choice was cancelled.
			if (data != null) {
				uploadMessageArray?.onReceiveValue(arrayOf<Uri>(data))

				if (sendVideoPath) {
					val videoPath = FileUtil.getPath(this, data, null)
					webView.loadUrl("javascript:saveVideoFilePath(\"" + videoPath + "\")")
				}
			}
			else {
				uploadMessageArray?.onReceiveValue(null)
			}

			// Clearing the callback after use means the callback fires once, and later
			// deliverUpload(null) calls from cancel listeners become no-ops.
			uploadMessageArray = null
			// 单文件回调
		}
		else if (uploadMessage != null) {
			if (data != null) {
				uploadMessage?.onReceiveValue(data)
				if (sendVideoPath) {
					val videoPath = FileUtil.getPath(this, data, null)
					webView.loadUrl("javascript:saveVideoFilePath(\"" + videoPath + "\")")
				}
			}
			else {
				uploadMessage?.onReceiveValue(null)
			}

			uploadMessage = null
		}
	}

	/**
	 * 多文件回调
	 *
	 * @param data 回调的数据
	 */
	private fun deliverResults(data:Array<Uri>) {
		// Multi-file delivery: the array callback gets every Uri, while the single callback gets
		// only data[0]. Callers check that the list is non-empty first, because data[0] needs at
		// least one element.
		if (uploadMessageArray != null) {
			uploadMessageArray?.onReceiveValue(data)
			uploadMessageArray = null
		}
		else if (uploadMessage != null) {
			// With the older single-file callback only the first selection is kept; for example
			// three picked photos deliver just the first.
			uploadMessage?.onReceiveValue(data[0])
			uploadMessage = null
		}
	}

	/**
	 * Every method here is callable from page script. Such calls arrive on a WebView binder thread
	 * rather than the UI thread, which is why the methods that touch views, dialogs or loadPage
	 * wrap their work in runOnUiThread.
	 */
	inner class JsBridge {
		@JavascriptInterface
		@Throws(PackageManager.NameNotFoundException::class)
		fun getUpdateInfo(cityCode: String) {
			// The city code comes from the page as text and is parsed to Int for the presenter's
			// update check. Text that is not a number makes parseInt throw a
			// NumberFormatException.
			runOnUiThread { mPresenter!!.checkApkUpdate(Integer.parseInt(cityCode)) }
		}

		@JavascriptInterface
		fun startUpdate(apkPath:String) {
			runOnUiThread { downloadFile(apkPath) }
		}

		/**
		 * Closes the activity, removes the JPush alias with sequence 0, then ends the whole
		 * process with System.exit.
		 */
		@JavascriptInterface
		fun exit() {
			finish()
			JPushInterface.deleteAlias(this@H5WebViewActivity, 0)
			System.exit(0)
		}

		@JavascriptInterface
		fun shareApk() {
			// The advertised download link is the server URL plus one of two fixed paths chosen by
			// AppConfig.zyEnabled. It is shared as plain text through the system chooser.
			val serviceUrl = AppConfig.serverUrl
			var downloadPath = serviceUrl
			if (AppConfig.zyEnabled) {
				downloadPath += "/down/down.jsp"
			}
			else {
				downloadPath += "/update/publicinspect/PublicInspect.apk"
			}

			val intent = Intent()
			intent.action = Intent.ACTION_SEND
			val strAppName = resources.getString(R.string.app_name)
			intent.putExtra(Intent.EXTRA_TEXT, "分享一款集爆料、生活、服务于一体的app-" + strAppName + "，下载地址为：" + downloadPath)
			intent.type = "text/plain"
			startActivity(Intent.createChooser(intent, strAppName + "分享"))
		}

		@JavascriptInterface
		fun shareApkWithInviteCode(inviteCode:String) {
			val serviceUrl = AppConfig.serverUrl
			var downloadPath = serviceUrl
			if (AppConfig.zyEnabled) {
				downloadPath += "/down/down.jsp"
			}
			else {
				downloadPath += "/update/publicinspect/PublicInspect.apk"
			}

			val intent = Intent()
			intent.action = Intent.ACTION_SEND
			val strAppName = resources.getString(R.string.app_name)
			if (inviteCode.isEmpty()) {
				intent.putExtra(Intent.EXTRA_TEXT, "分享一款集爆料、生活、服务于一体的app-" + strAppName + "，下载地址为：" + downloadPath)
			}
			else {
				intent.putExtra(Intent.EXTRA_TEXT,
						"分享一款集爆料、生活、服务于一体的app-" + strAppName + "，我的邀请码是" + inviteCode + "，下载地址为：" + downloadPath)
			}

			intent.type = "text/plain"
			startActivity(Intent.createChooser(intent, "市民通分享"))
		}

		@JavascriptInterface
		fun dialing(telephone:String) {
			// Characters up to and including space are trimmed before the number is wrapped in a
			// tel: URI, and ACTION_VIEW shows the dialer without placing a call.
			val uri = Uri.parse("tel:" + telephone.trim { it <= ' ' })
			val intent = Intent(Intent.ACTION_VIEW, uri)
			startActivity(intent)
		}

		@JavascriptInterface
		fun chooseCity() {
			// City switching from the page works only in debug mode, and canChooseCity reports the
			// same flag so the page can hide the option.
			if (AppConfig.debugMode) {
				startActivity<ChooseCityActivity>("city" to AppConfig.city)
			}
		}

		@JavascriptInterface
		fun canChooseCity():Boolean {
			return AppConfig.debugMode
		}

		/**
		 * Reaches h5LoadFinish through EventBus with true, which is the normal way the loading
		 * overlay is removed.
		 */
		@JavascriptInterface
		fun loadFinish() {
			// 通知主Activity页面加载完成
			EventBus.getDefault()
			        .post(true, "H5_LOAD_FINISH")
		}

		/**
		 * 请求本地的imei号
		 *
		 * @return 手机的imei号
		 */
		@JavascriptInterface
		fun getChannelId():String {
			return channelId
		}

		@JavascriptInterface
		fun getLocationInfo():String {
			// 未打开定位直接弹出打开定位页面
			if (!mPresenter!!.isLocationEnabled(this@H5WebViewActivity, false)) {
				// When location is off, the user is sent to settings on the UI thread, but the
				// method still continues and returns whatever locationJson currently holds.
				runOnUiThread {
					Toast.makeText(this@H5WebViewActivity, "请打开定位，便于我们更好的确定案件发生位置！", Toast.LENGTH_LONG).show()
					openLocationSettings()
				}
			}
			// 重新定位
			Log.i(H5WebViewActivity.TAG, "重新获取当前位置")
			// startLocation is asynchronous, so the returned string is the previous fix. The fresh
			// result arrives later through onGetLocation, which updates locationJson and calls
			// callbackLocation.
			mPresenter!!.startLocation()
			Log.i(H5WebViewActivity.TAG, getLocationJson())
			return getLocationJson()
		}

		@JavascriptInterface
		fun getVersionName():String {
			return DeviceUtils.getVersionName(this@H5WebViewActivity)
		}

		/**
		 * Each URL gets #url_ignore appended before it is handed to the photo previewer, which
		 * opens at index pos with deleting turned off.
		 */
		@JavascriptInterface
		fun openPhotoPreview(pos:Int, urls:Array<String>) {
			val pathList = ArrayList<String>()

			for (url in urls) {
				pathList.add(url + "#url_ignore")
			}

			PhotoPreview.builder()
			   .setPhotos(pathList)
			   .setCurrentItem(pos)
			   .setShowDeleteButton(false)
			   .start(this@H5WebViewActivity)
		}

		/**
		 * Behaves exactly like openPhotoPreview; the types argument is not read.
		 */
		@JavascriptInterface
		fun openMediaPreview(pos:Int, urls:Array<String>, types:Array<String>) {
			val pathList = ArrayList<String>()

			for (url in urls) {
				pathList.add(url + "#url_ignore")
			}

			PhotoPreview.builder()
			   .setPhotos(pathList)
			   .setCurrentItem(pos)
			   .setShowDeleteButton(false)
			   .start(this@H5WebViewActivity)
		}

		// 分享新闻
		@JavascriptInterface
		fun shareNews(value:String):String {
			// Returns an error text when WeChat is missing and an empty string otherwise. The
			// share sheet itself is built on the UI thread.
			var errorInfo = ""
			val mWxApi = PublicApp.wxApi
			if (!mWxApi!!.isWXAppInstalled) {
				Timber.e("未安装微信客户端")
				errorInfo = "您还未安装微信客户端"
			}
			else {
				runOnUiThread { this@H5WebViewActivity.shareNews(value) }
			}
			return errorInfo
		}

		@JavascriptInterface
		fun wxLogin():String {
			Timber.v("微信授权登录")

			var errorInfo = ""
			val mWxApi = PublicApp.wxApi
			if (!mWxApi!!.isWXAppInstalled) {
				Timber.e("未安装微信客户端")
				errorInfo = "您还未安装微信客户端"
			}
			else {
				// An empty return only means the WeChat login was started. The outcome comes back
				// through the WXUserInfo broadcast handled in registerJsBridgeFilter.
				mPresenter!!.loginWechat()
			}
			return errorInfo
		}

		// 调用QQ授权登陆
		@JavascriptInterface
		fun qqLogin():String {
			Timber.v("QQ授权登录")
			var errorInfo = ""
			if (mPresenter!!.isQqInstalled()) {
				mPresenter!!.loginQq()
			}
			else {
				errorInfo = "您还未安装QQ客户端"
			}
			return errorInfo
		}

		// 打开扫一扫
		@JavascriptInterface
		fun openScanQRCode() {
			// Action 3 asks the presenter for a scan, and the view's openScanQRCode starts the
			// scanner with request 400.
			mPresenter!!.handleAction(3)
		}

		@JavascriptInterface
		fun acceptType(strAcceptType:String) {
			// Only a real change marks the chooser dirty, so the page can repeat the same value
			// before each input without forcing a rebuild.
			if (this@H5WebViewActivity.acceptType != strAcceptType) {
				chooserDirty = true
			}

			this@H5WebViewActivity.acceptType = strAcceptType
		}

		@JavascriptInterface
		fun isMultiple(newIsMultiple:Boolean) {
			if (this@H5WebViewActivity.isMultiple != newIsMultiple) {
				chooserDirty = true
			}

			this@H5WebViewActivity.isMultiple = newIsMultiple
		}

		@JavascriptInterface
		fun isUseFile(newIsUseFile:Boolean) {
			if (useFile != newIsUseFile) {
				chooserDirty = true
			}

			useFile = newIsUseFile
		}

		/**
		 * Stored through setUseCustomCamera and read by openCamera on the next capture.
		 */
		@JavascriptInterface
		fun isUseCustomCamera(useCustomCamera:Boolean) {
			setUseCustomCamera(useCustomCamera)
		}

		// 游客登录
		@JavascriptInterface
		fun visitorLogin():String {
			return channelId
		}

		// 设置别名
		@JavascriptInterface
		fun setAlias(alias:Int) {
			JPushInterface.setAlias(this@H5WebViewActivity, 0, alias.toString())
		}

		// 删除别名
		@JavascriptInterface
		fun deleteAlias() {
			JPushInterface.deleteAlias(this@H5WebViewActivity, 0)
		}

		/**
		 * Asks for the record permission and starts dictation right away. recognizerListener
		 * restarts listening after each utterance until stopRecord.
		 */
		@JavascriptInterface
		fun startRecord() {
			// 请求权限
			mPresenter!!.requestRecordPermission()
			// 开始识别
			getSpeechRecognizer()?.startListening(recognizerListener)
		}

		@JavascriptInterface
		fun stopRecord() {
			// stopListening ends the current session. Results already in flight still reach
			// callbackRecord.
			getSpeechRecognizer()!!.stopListening()
		}

		@JavascriptInterface
		fun getRecordPermissions() {
			mPresenter!!.requestRecordPermission()
		}

		// 适配异形屏幕
		@JavascriptInterface
		fun getStatusBarHeight():Int {
			// 开启沉浸式状态栏
			if (!isStatusBarAdjust) {
				// The immersive bar is applied only on the first call. The flag makes onResume
				// re-apply it after the activity returns.
				isStatusBarAdjust = true
				runOnUiThread { applyStatusBar(this@H5WebViewActivity) }
			}

			// Pixel height converted to dp for the page, for example 72 px at density 3 gives 24.
			return DeviceUtils.pixelsToDp(this@H5WebViewActivity, getStatusBarHeightPx().toFloat()).toInt()
		}

		@JavascriptInterface
		fun weiboLogin():String {
			Timber.v("新浪微博授权登录")

			var errorInfo = ""
			if (isWeiboInstalled()) {
				loginWeibo()
			}
			else {
				errorInfo = "您还未安装新浪微博客户端"
			}
			return errorInfo
		}

		@JavascriptInterface
		fun goShenyangReport(personName:String, cellPhone:String, token:String, password:String) {
			// Phone and password from the page are stored in AppConfig before routing to the
			// report module with name and phone as extras.
			AppConfig.phone = cellPhone
			AppConfig.password = password
			ARouter.getInstance().build("/report/report", "shenyang")
			       .withString("personName", personName)
			       .withString("cellPhone", cellPhone)
			       .navigation()
		}

		/**
		 * 打开视频预览
		 *
		 * @param sysCode 监控唯一编码
		 */
		@JavascriptInterface
		fun goXuzhouVideoPreview(sysCode:String) {
			ARouter.getInstance().build("/video/preview", "xuzhou")
			       .withString("sysCode", sysCode)
			       .navigation()
		}

		/**
		 * 清除webview缓存
		 */
		@JavascriptInterface
		fun clearCache() {
			// Same wipe as loadPage with clearCacheFlag, except that history is kept. It runs on
			// the UI thread because WebView methods must be called there.
			runOnUiThread {
				webView.clearCache(true)
				webView.clearFormData()
				cacheDir.deleteRecursively()
				// WebView 数据库
				deleteDatabase("webview.db")
				deleteDatabase("webviewCache.db")
			}
		}

		@JavascriptInterface
		fun hasGPSPermisson():Boolean {
			// Reports only whether fine location is granted; it never prompts. getGPSPermission is
			// the method that prompts.
			return ActivityCompat.checkSelfPermission(applicationContext,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
		}

		// 获取定位权限
		@JavascriptInterface
		fun getGPSPermission() {
			mPresenter!!.requestLocationPermission()
		}

		// 判断GPS是否开启
		@JavascriptInterface
		fun checkGpsState():Boolean {
			return mPresenter!!.isLocationEnabled(this@H5WebViewActivity, true)
		}

		// 跳转打开GPS
		@JavascriptInterface
		fun OpenGPS() {
			openLocationSettings()
		}

		@JavascriptInterface
		fun getAppName():String {
			return resources.getString(R.string.app_name)
		}


		// 执行系统自检
		@JavascriptInterface
		fun excuteSelfTest() {
			ARouter.getInstance()
			       .build("/app/selftest")
			       .navigation()
		}


		// 调用本机浏览器
		@JavascriptInterface
		fun openPhoneBrowser(url:String) {
			// Opens the URL in whatever app handles ACTION_VIEW, normally the system browser,
			// outside this WebView.
			val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
			startActivity(intent)
		}

		@JavascriptInterface
		fun saveUserInfo(userInfoStr:String) {
			// Replaces the USER_INFO preference with the raw string from the page. Nothing parses
			// or checks it here.
			SharedPrefUtil.remove(this@H5WebViewActivity, "USER_INFO")
			Log.i("userInfo",userInfoStr)
			SharedPrefUtil.putString(this@H5WebViewActivity,
					"USER_INFO",
					userInfoStr)
		}


		// 录音时长
		@JavascriptInterface
		fun setAudioMaxDuration(seconds:Int) {
			// Updates the companion values, so the new limits apply to recordings started later in
			// any instance.
			H5WebViewActivity.setAudioMaxDuration(seconds)
		}

		// 录像时长
		@JavascriptInterface
		fun setVideoMaxDuration(seconds:Int) {
			H5WebViewActivity.setVideoMaxDuration(seconds)
		}

		// 重新加载页面
		@JavascriptInterface
		fun reloadPage() {
			// Runs the same path as the first load, including the cache wipe when clearCacheFlag
			// is set, and shows the loading overlay until loadFinish.
			runOnUiThread { loadPage() }
		}

		// 播放视频
		@JavascriptInterface
		fun playVideoByUrl(videoFilePath:String) {
			val intent = Intent(Intent.ACTION_VIEW)
			intent.setDataAndType(Uri.fromFile(File(videoFilePath)), "video/*")
			startActivity(intent)
		}

		@JavascriptInterface
		fun md5():String {
			val md5Key = "MD5_KEY_PLACEHOLDER"
			return md5Key
		}

		// 打开其他App，未安装时从assets安装
		@JavascriptInterface
		fun openOtherApp(thirdPkgName:String, thirdMainActCls:String) {
			// An installed package is started at the given activity in a new task; otherwise the
			// presenter installs it.
			if (mPresenter!!.isPackageInstalled(thirdPkgName)) {
				val intent = Intent("android.intent.action.MAIN", null)
				intent.addCategory("android.intent.category.LAUNCHER")
				intent.component = ComponentName(thirdPkgName, thirdMainActCls)
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				startActivity(intent)
			}
			else {
				mPresenter!!.installPluginApk(this@H5WebViewActivity, thirdPkgName)
			}
		}
	}

	/**
	 * Web请求
	 */
	inner class WebClient:WebViewClient() {
		/**
		 * Umeng hybrid links (umanalytics...) go to the Umeng SDK with the decoded URL. http and
		 * https links stay in this WebView only when their host matches the activity URL's host;
		 * other hosts open in WebViewActivity. baidumap links open Baidu Map. Every URL returns
		 * true, so the WebView never navigates on its own.
		 */
		override fun shouldOverrideUrlLoading(view:WebView, url:String):Boolean {
			try {
				Timber.v("UMHybrid shouldOverrideUrlLoading url: " + url)
				// Decoding failures are only printed, so the http and baidumap checks below still
				// run on the raw URL.
				val decodeurl = URLDecoder.decode(url, "UTF-8")
				if (url.startsWith("umanalytics")) {
					val hbManager = UMHBAnalyticsSDK.getInstance(getActivity())
					hbManager.execute(decodeurl, view)
				}
			}
			catch (e:Exception) {
				e.printStackTrace()
			}
			if (url.startsWith("http:") || url.startsWith("https:")) {
				// 其他站点的页面在不带 jsInterface 的网页中打开
				if (Uri.parse(url).host == Uri.parse(this@H5WebViewActivity.url).host) view.loadUrl(url)
				else startActivity<WebViewActivity>("url" to url)
				return true
			}
			else if (url.startsWith("baidumap://")) {
				// 拦截百度地图协议
				val uri = Uri.parse(url)
				val ok = AppInstallChecker.isInstalled(this@H5WebViewActivity, "com.baidu.BaiduMap")
				if (ok) {
					val intent = Intent(Intent.ACTION_VIEW, uri)
					startActivity(intent)
				}
				else {
					Toast.makeText(this@H5WebViewActivity, "检测到您未安装地图APP，无法开始导航，建议您安装最新版的百度地图APP", Toast.LENGTH_SHORT).show()
				}
				return true
			}
			return true
		}

		/**
		 * SSL证书错误时取消加载
		 */
		override fun onReceivedSslError(webView:WebView?, handler:SslErrorHandler?, error:SslError?) {
			Timber.e("onReceivedSslError")
			// Any certificate error cancels the load; there is no prompt and no proceed path.
			handler?.cancel()
		}

		/**
		 * APP无法连接到服务器
		 */
		override fun onReceivedError(view:WebView?, request:WebResourceRequest?,
		                             error:WebResourceError?) {
			super.onReceivedError(view, request, error)
			// Only a failing request whose URL contains cityCode= during the initial load counts
			// as fatal. It clears loading, posts false to H5_LOAD_FINISH and finishes the
			// activity. Failures of other resources are only logged.
			if (isLoading()) {
				if (request!!.url.toString().contains("cityCode=")) {
					setLoading(false)
					Timber.v("连不上")
					EventBus.getDefault()
					        .post(false, "H5_LOAD_FINISH")
					finish()
				}
			}
			Timber.e("onReceivedError:" + error?.description + ",url:" + request?.url)
		}

		override fun onReceivedError(view:WebView?, errorCode:Int, description:String?,
		                             failingUrl:String?) {
			super.onReceivedError(view, errorCode, description, failingUrl)
			// Same cityCode= rule for the older error callback, which reports only the failing URL
			// string.
			if (isLoading() && failingUrl.toString().contains("cityCode=")) {
				setLoading(false)
				Timber.v("连不上")
				EventBus.getDefault()
				        .post(false, "H5_LOAD_FINISH")
				finish()
			}
			Timber.e("onReceivedError:$description,url:$failingUrl")
		}

		override fun onReceivedHttpError(view:WebView?, request:WebResourceRequest?,
		                                 errorResponse:WebResourceResponse?) {
			super.onReceivedHttpError(view, request, errorResponse)
			// HTTP error statuses follow the same rule, so a 404 or 500 on the cityCode request
			// also closes the activity.
			if (isLoading()) {
				if (request!!.url.toString().contains("cityCode=")) {
					setLoading(false)
					Timber.v("连不上")
					EventBus.getDefault()
					        .post(false, "H5_LOAD_FINISH")
					finish()
				}
			}
			Timber.e("onReceivedHttpError:" + request!!.url)
		}

		// API LEVEL>=21
		@TargetApi(21)
		override fun shouldInterceptRequest(view:WebView, request:WebResourceRequest):WebResourceResponse? {
			// The API 21 overload forwards the URL string, so both paths go through
			// WebResourceInterceptor.intercept with the same logic.
			return shouldInterceptRequest(view, request.url.toString())
		}

		override fun shouldInterceptRequest(view:WebView, url:String):WebResourceResponse? {
			return resourceHandler.intercept(this@H5WebViewActivity, url)
		}
	}


	/**
	 * 网页加载事件
	 */
	inner class ChromeClient:WebChromeClient() {
		override fun onProgressChanged(view:WebView?, newProgress:Int) {
			// Re-enables Bugly's JavaScript monitor on every progress event, so a page loaded
			// later is also monitored.
			CrashReport.setJavascriptMonitor(crashReportWebView, true)
			super.onProgressChanged(view, newProgress)
			Timber.d("onProgressChanged:" + newProgress)
		}

		/**
		 * 处理input标签的file上传
		 */
		override fun openFileChooser(uploadFile:ValueCallback<Uri>, acceptType:String?, capture:String?) {
			// A new file input cancels any earlier pending single callback with null before
			// storing the new one.
			if (uploadMessage != null) {
				uploadMessage!!.onReceiveValue(null)
			}

			uploadMessage = uploadFile
			val currentType = this@H5WebViewActivity.acceptType
			// Image-only types skip the bottom sheet and open the photo picker directly. useFile
			// is passed as the single flag, so useFile false makes the picker open the camera.
			if (!currentType.contains("video") && !currentType.contains("audio") && currentType.contains("image")) {
				// 仅图片时直接打开相册
				openPicker(useFile)
				return
			}
			// 显示选择对话框
			showChooseDialog()
		}

		override fun onGeolocationPermissionsShowPrompt(origin:String?,
		                                                callback:GeolocationPermissionsCallback?) {
			// 第二个参数表示允许定位，第三个参数表示不让内核记住
			callback?.invoke(origin, true, false)
			// The callback grants geolocation to every origin without being remembered, so each
			// page session asks again and is always allowed.
			super.onGeolocationPermissionsShowPrompt(origin, callback)
		}

		override fun onCreateWindow(view:WebView?, isDialog:Boolean,
		                            isUserGesture:Boolean, resultMsg:Message?):Boolean {
			// A new window becomes a temporary WebView whose http and https loads are redirected
			// into the main webView, so links with target=_blank open in place.
			val newWebView = WebView(view!!.context)
			newWebView.setWebViewClient(object:WebViewClient() {
				// http/https 链接交给当前WebView加载
				override fun shouldOverrideUrlLoading(mWebView:WebView?, url:String):Boolean {
					if (!url.startsWith("http:") && !url.startsWith("https:")) {
						return super.shouldOverrideUrlLoading(mWebView, url)
					}
					webView.loadUrl(url)
					return true
				}
			})
			// The transport in resultMsg carries the new view back to the WebView that asked for
			// it. sendToTarget completes the request, and returning true confirms a window was
			// created.
			val transport = resultMsg!!.obj as WebView.WebViewTransport
			transport.webView = newWebView
			resultMsg.sendToTarget()
			return true
		}

		override fun onShowFileChooser(view:WebView?, filePathCallback:ValueCallback<Array<Uri>>?, fileChooserParams:FileChooserParams):Boolean {
			// fileChooserParams are not read; the choice depends only on acceptType, useFile and
			// isMultiple, which the page set through JsBridge.
			if (uploadMessageArray != null) {
				uploadMessageArray!!.onReceiveValue(null)
			}

			uploadMessageArray = filePathCallback

			val currentType = this@H5WebViewActivity.acceptType
			if (!currentType.contains("video") && !currentType.contains("audio") && currentType.contains("image")) {
				// When files are not allowed for an image-only input, the camera opens directly.
				// Otherwise a two-item menu offers camera or album, and cancelling it releases the
				// callback with null.
				if (!useFile) {
					openCamera()
				}
				else {
					val choices = arrayOf("调用相机", "从相册选取")
					QMUIDialog.MenuDialogBuilder(this@H5WebViewActivity)
					          .addItems(choices, DialogInterface.OnClickListener { dialog, which ->
						          if (which == 0) {
							          openCamera()
						          }
						          else {
							          openPicker(true, false)
						          }
						          dialog.dismiss()
					          })
					          .show()
					          .setOnCancelListener {
						          deliverUpload(null)
					          }
				}
				return true
			}

			showChooseDialog()
			return true
		}
	}

	/**
	 * Handles DownloadManager completion broadcasts for downloads started by downloadApk and
	 * offers the finished file to a viewer app.
	 */
	private inner class DownloadCompleteReceiver:BroadcastReceiver() {
		override fun onReceive(context:Context, intent:Intent?) {
			Log.i("download onReceive", intent?.toUri(0))

			if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
				// The id from the broadcast, or -1 if missing, selects the row to query. An id
				// with no row closes the cursor and returns.
				val downApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
				Log.d("download", java.lang.Long.toString(downApkId))
				val downloader = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

				var type = downloader.getMimeTypeForDownloadedFile(downApkId)
				if (TextUtils.isEmpty(type)) {
					type = "*/*"
				}

				val query = DownloadManager.Query()
				query.setFilterById(downApkId)
				val cursor = downloader.query(query)
				if (!cursor.moveToFirst()) {
					cursor.close()
					return
				}
				val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					Toast.makeText(this@H5WebViewActivity, "下载完成", Toast.LENGTH_SHORT).show()
					val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))
					// On success the stored local file name becomes a file URI that is opened with
					// ACTION_VIEW. A failed status only shows a toast.
					val uri = Uri.fromFile(File(uriString))
					Log.d("download", uri.toString() + "  type=" + type)
					val handlerIntent = Intent(Intent.ACTION_VIEW)
					handlerIntent.setDataAndType(uri, type)
					context.startActivity(handlerIntent)
				}
				else if (status == DownloadManager.STATUS_FAILED) {
					Toast.makeText(this@H5WebViewActivity, "下载失败", Toast.LENGTH_SHORT).show()
				}

				// The cursor is closed on every path after a row was found, including statuses
				// other than success and failure.
				cursor.close()
			}
		}
	}

	fun setRxPermissions(rxPermissions:RxPermissions?) {
		this.rxPermissions = rxPermissions
	}

	override fun getActivity():Activity {
		return this
	}

	override fun getPermissions():RxPermissions? {
		return rxPermissions
	}

	fun getLocationJson():String {
		return locationJson
	}

	fun getShareHandler():WbShareHandler? {
		return shareHandler
	}

	// 沉浸式状态栏
	private fun applyStatusBar(activity:Activity) {
		// From Lollipop the layout extends under a transparent status bar. On KitKat the
		// translucent-status flag is used instead. Older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				val window = activity.window
				val decorView = window.decorView
				val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				              or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
				decorView.systemUiVisibility = option
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
				window.statusBarColor = Color.TRANSPARENT
			}
			else {
				val window = activity.window
				val attributes = window.attributes
				val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				attributes.flags = attributes.flags or flagTranslucentStatus
				window.attributes = attributes
			}
		}
	}

	/**
	 * Reverses applyStatusBar on the same version split. On Lollipop it resets the system UI
	 * flags, but the status-bar colour set earlier is left as it is.
	 */
	private fun clearStatusBar(activity:Activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				val window = activity.window
				val decorView = window.decorView
				decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
			}
			else {
				val statusFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				window.clearFlags(statusFlag)
			}
		}
	}

	/**
	 * Reads the framework dimen status_bar_height. It returns 0 below KitKat and when the resource
	 * cannot be found.
	 */
	private fun getStatusBarHeightPx():Int {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return 0
		}
		var result = 0
		val resourceId = resources.getIdentifier(
				"status_bar_height",
				"dimen",
				"android")
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId)
		}
		return result
	}

	fun isWeiboInstalled():Boolean {
		val pm = packageManager
		// Scans every installed package for com.sina.weibo and stops at the first match.
		val pinfo = pm.getInstalledPackages(0)
		if (pinfo != null) {
			for (i in pinfo.indices) {
				if (pinfo[i].packageName == "com.sina.weibo")
					return true
			}
		}
		return false
	}

	fun loginWeibo() {
		// Registers the Weibo SDK again and replaces mSsoHandler, the instance onActivityResult
		// passes request 32973 to.
		WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""))
		this.mSsoHandler = SsoHandler(this)
		mSsoHandler.authorize(object:WbAuthListener {
			override fun onSuccess(token:Oauth2AccessToken?) {
				if (token != null) {
					try {
						// A token leads to a user-info request whose result returns through
						// showWeiboUserInfo. Exceptions, cancel and failure are silent, so the
						// page receives no callback in those cases.
						mPresenter!!.requestUserInfo(token.token, token.uid)
					}
					catch (e:Exception) {
					}
				}
			}

			override fun cancel() {}

			override fun onFailure(e:WbConnectErrorMessage?) {}
		})
	}

	/**
	 * Turns a Weibo profile into the same JSON shape used for WeChat and QQ login, with errorCode
	 * 0. A null user or any exception sends nothing to the page.
	 */
	override fun showWeiboUserInfo(user:WeiboUserInfo?) {
		Timber.v(user.toString())
		try {
			val username = user!!.screen_name
			var sex = ""
			// m maps to male and f to female; any other value leaves gender as an empty string.
			if (user.gender == "m") sex = "男" else if (user.gender == "f") sex = "女"
			val imageUrl = user.avatar_large
			val openId = user.id

			// 返回已登录信息数据
			val map = HashMap<String, Any?>()
			map["nickName"] = username
			map["gender"] = sex
			map["imageUrl"] = imageUrl
			map["openId"] = openId
			map["errorCode"] = 0
			map["errorMsg"] = ""

			callbackUserInfo(FileUploadUtil.toJson(map))
		}
		catch (e:Exception) {
		}
	}

	// 初始化语音识别
	private fun initSpeechRecognizer() {
		// Cloud dictation for Mandarin Chinese with UTF-8 text. initListener reports a non-zero
		// init code to the user.
		speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener)
		// 云端听写引擎，普通话
		speechRecognizer?.setParameter("engine_type", "cloud")
		speechRecognizer?.setParameter("text_encoding", "utf-8")
		speechRecognizer?.setParameter("domain", "iat")
		speechRecognizer?.setParameter("language", "zh_cn")
		speechRecognizer?.setParameter("accent", "mandarin")
	}

	/**
	 * 初始化Listener。
	 */
	private val initListener = InitListener {code ->
		Timber.v("SpeechRecognizer init() code = " + code)
		// Code 0 means the recognizer is ready; any other code is shown in a toast.
		if (code != 0) {
			Toast.makeText(this, "初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show()
		}
	}

	/**
	 * 听写监听器。
	 */
	private val recognizerListener = object:RecognizerListener {

		override fun onBeginOfSpeech() {
			//开始录音
			Timber.v("onBeginOfSpeech")
		}

		// Listening restarts at the end of each utterance, so dictation continues until stopRecord
		// or onDestroy cancels it.
		override fun onEndOfSpeech() {
			// 结束后继续监听
			getSpeechRecognizer()?.startListening(this)
			Timber.v("onEndOfSpeech")
		}

		override fun onResult(results:RecognizerResult?, isLast:Boolean) {
			if (results != null) {
				if (!results.resultString.isNullOrEmpty()) {
					Timber.v("onResult:" + results.resultString)
					// 去掉标点符号
					val resultText = SpeechResultParser.parseResult(results.resultString)
							.replace("[\\（\\）\\《\\》\\——\\；\\，\\。\\“\\”\\<\\>\\！\\？]".toRegex(), "")
					// Full-width punctuation from the regex is removed before the text is sent,
					// for example 你好，世界。 becomes 你好世界. The text is placed inside a double-quoted
					// JavaScript string.
					webView.loadUrl("javascript:callbackRecord(\"" + resultText + "\")")
				}
			}
		}


		// Recognition errors are shown as a toast; the page gets no callback for them.
		override fun onError(error:SpeechError?) {
			if (null != error) {
				Toast.makeText(this@H5WebViewActivity, error.getErrorDescription(), Toast.LENGTH_SHORT).show()
			}
			Timber.v("onError")
		}

		override fun onEvent(eventType:Int, arg1:Int, arg2:Int, obj:Bundle?) {
			Timber.v("onEvent")
		}

		override fun onVolumeChanged(volume:Int, data:ByteArray?) {
			Timber.v("onVolumeChanged")
		}
	}

	fun getSpeechRecognizer():SpeechRecognizer? {
		return speechRecognizer
	}

	fun setUseCustomCamera(useCustomCamera:Boolean) {
		this.useCustomCamera = useCustomCamera
	}

	override fun openScanQRCode() {
		//启动扫描二维码页面
		val captureIntent = Intent(this, CaptureActivity::class.java)
		startActivityForResult(captureIntent, 400)
	}

	override fun openCustomCamera() {
		val intent = Intent(this, CustomCameraActivity::class.java)
		startActivityForResult(intent, 205)
	}


	/**
	 * single false tells the picker to open its camera immediately, and useCamera controls whether
	 * the grid offers a camera tile. Results come back under PhotoPicker.REQUEST_CODE.
	 */
	private fun openPicker(single:Boolean, useCamera:Boolean = true) {
		val photoPickerIntent = PhotoPicker.builder()
				.setShowCamera(useCamera)
				.setPreviewEnabled(true)
		if (!single) {
			photoPickerIntent.setOpenCamera(true)
		}
		// Without multiple selection the picker returns at most one photo.
		if (!isMultiple) {
			photoPickerIntent.setPhotoCount(1)
		}
		photoPickerIntent.start(this)
	}

	// 拍照：使用专属相机或照片选择器
	private fun openCamera() {
		// Without the custom camera, openPicker(false) opens the picker straight into its camera.
		// Otherwise presenter action 1 leads to CustomCameraActivity and request 205.
		if (!useCustomCamera) {
			openPicker(false)
		}
		else {
			mPresenter!!.handleAction(1)
		}
	}

	/**
	 * 底部以浮框方式弹出输入选项
	 */
	private fun showChooseDialog() {
		// The cached sheet is reused only while no chooser parameter has changed.
		if (chooseDialog != null && !chooserDirty) {
			chooseDialog?.show()
			return
		}
		val dialog = QMUIBottomSheet.BottomGridSheetBuilder(this)
		// index counts how many items are already in the first row so that video items move to the
		// second row after four.
		var index:Int
		// Image adds camera and, with useFile, album: index becomes 2, or 1 without files. Any
		// type without image starts at 0.
		if (acceptType.contains("image")) {
			dialog.addItem(R.drawable.icon_camera, getString(R.string.camera),
					100,
					QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
			if (useFile) {
				dialog.addItem(R.drawable.icon_pics, getString(R.string.pics),
						101,
						QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
				index = 2
			}
			else {
				index = 1
			}
		}
		else {
			index = 0
		}
		// Audio adds recording and, with useFile, file pick. For image, audio and video with
		// useFile, index is 4 when video is reached, so both video items go to the second row.
		if (acceptType.contains("audio")) {
			dialog.addItem(R.drawable.icon_soundrec, getString(R.string.audiorec),
					102,
					QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
			index++
			if (useFile) {
				dialog.addItem(R.drawable.icon_soundadd, getString(R.string.soundadd),
						103,
						QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
				index++
			}
		}

		// With useFile false the same types give index 2, so video recording stays in the first
		// row and no video-file item is added.
		if (acceptType.contains("video")) {
			// 第一行最多放四个
			dialog.addItem(R.drawable.icon_videorec, getString(R.string.videorec),
					104,
					if ((index >= 4)) QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE else QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
			index++
			if (useFile) {
				dialog.addItem(R.drawable.icon_videoadd, getString(R.string.vidoadd),
						105,
						if ((index < 4)) QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE else QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE)
			}
		}

		// Cancel dismisses the sheet and releases the pending callback with null, so the page's
		// input is never left open.
		dialog.setButtonText(getString(R.string.btn_cancel))
				.setButtonClickListener(View.OnClickListener { view ->
					chooseDialog?.dismiss()
					deliverUpload(null)
				})
				.setOnSheetItemClickListener { sheet, itemView ->
					sheet.dismiss()
					// Tags 100 to 105 map to camera, album, audio recording (request 201), local
					// audio, presenter video recording with the companion limit, and local video.
					when (itemView.tag) {
						100 -> openCamera()
						101 -> openPicker(true, false)
						102 -> {
							val audioIntent = Intent(this@H5WebViewActivity,
								AudioRecActivity::class.java)
							audioIntent.putExtra(
									"voiceMaxDuration",
									getAudioMaxDuration())
							startActivityForResult(audioIntent, 201)
						}
						// 本地音频文件
						103 -> FileUploadUtil.pickAudioFile(this@H5WebViewActivity)
						104 ->
							mPresenter!!.handleAction(2, getVideoMaxDuration())
						// 本地视频文件
						105 -> FileUploadUtil.pickVideoFile(this@H5WebViewActivity)
					}
				}
		chooseDialog = dialog.build()
		// Tapping outside or pressing back also releases the pending callback with null.
		chooseDialog?.setOnCancelListener { deliverUpload(null) }
		chooseDialog?.show()
	}

	/**
	 * 即时定位获得当前位置，异步回调
	 */
	override fun onGetLocation(location:BDLocation) {
		// The location's city code text becomes an Int for checkCityChange; the city prompt is
		// checked only in debug mode.
		cityCode = if (location.cityCode != null) location.cityCode.toInt() else null
		city = location.city
		if (AppConfig.debugMode) {
			checkCityChange()
		}
		val latitude = location.latitude
		val longitude = location.longitude
		// 去掉地址开头的“中国”，并添加语义化描述信息
		val address = if (location.addrStr?.startsWith("中国") == true) location.addrStr.replace("中国", "") else location.addrStr
		// When the address starts with 中国 every occurrence of it is removed, and the location
		// description is appended to build the address.
		val strAddrStr = address + location.locationDescribe
		// Both address and description must be non-empty, or an error object is stored instead.
		// For example, latitude 41.8, longitude 123.4, address X and description Y give
		// {"latitude":41.8,"longitude":123.4,"address":"XY"}.
		locationJson = if (location.addrStr != null && "" != location.addrStr && location.locationDescribe != null && "" != location.locationDescribe) {
			"{\"latitude\":" +
			"${latitude}," +
			"\"longitude\":${longitude}," +
			"\"address\":\"${strAddrStr}\"" +
			"}"
		}
		else {
			"{\"error\":\"定位失败\"}"
		}
		// Every fix is pushed to the page immediately, and getLocationInfo returns the same string
		// later.
		webView.loadUrl("javascript:callbackLocation(" + locationJson + ")")
	}

	override fun onLocationFailed() {
		// A failed fix overwrites any earlier position, so getLocationInfo then returns the error
		// object.
		locationJson = "{\"error\":\"定位失败\"}"
		webView.loadUrl("javascript:callbackLocation(" + locationJson + ")")
	}

	override fun callbackUserInfo(userInfo:String) {
		webView.loadUrl("javascript:callbackUserInfo(" + userInfo + ")")
	}

	fun callbackShareNews(result:String) {
		webView.loadUrl("javascript:callbackShareNews(" + result + ")")
	}


	override fun callbackCityUpdateInfo(cityInfo:String) {
		webView.loadUrl(
				"javascript:callbackCityUpdateInfo(" + cityInfo + ")")
	}

	/**
	 * Prompts to install an already downloaded APK. Installing finishes the activity, and the
	 * dialog cannot be dismissed by tapping outside.
	 */
	override fun saveCityImage(apkFile:File, currentCity:CityBean) {
		// 提示安装已下载的Apk
		val tipDialog = QMUIDialog.MessageDialogBuilder(this)
		           .setTitle(R.string.tip)
		           .setMessage(getString(R.string.install_exsit_apk_tips))
		           .addAction(R.string.btn_install) { dialog, which ->
			           FileUtils.installApk(this@H5WebViewActivity, apkFile, "cn.com.pelrara.publicinspectegova.provider")
			           finish()
		           }
		tipDialog.addAction(R.string.btn_install_next_time) { dialog, which ->
			dialog.dismiss()
		}
		installDialog = tipDialog.show()
		// 点击空白不消失
		installDialog?.setCancelable(false)
	}

	/**
	 * 微信分享
	 */
	fun shareNews(value:String) {
		// Share sheet whose tags 301 to 303 pick the WeChat chat, moments and favourites scenes,
		// while 304 shares to Weibo when it is installed.
		val dialog = QMUIBottomSheet.BottomGridSheetBuilder(this)
		           .addItem(R.drawable.umeng_socialize_wechat, getString(R.string.wechat),
				           301,
				           QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
		           .addItem(R.drawable.umeng_socialize_wxcircle, getString(R.string.wxcircle),
				           302,
				           QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
		           .addItem(R.drawable.umeng_socialize_fav, getString(R.string.fav),
				           303,
				           QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
		           .addItem(R.drawable.umeng_socialize_weibo, getString(R.string.weibo),
				           304,
				           QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
		           .setButtonText(getString(R.string.share_cancel))
		           .setOnSheetItemClickListener { sheet, itemView ->
			           // 点击之后退出
			           sheet.dismiss()
			           when (itemView.tag) {
				           // 会话、朋友圈、收藏
				           301 -> FileUploadUtil.shareToWechat(value, SendMessageToWX.Req.WXSceneSession, this@H5WebViewActivity)
				           302 -> FileUploadUtil.shareToWechat(value, SendMessageToWX.Req.WXSceneTimeline, this@H5WebViewActivity)
				           303 -> FileUploadUtil.shareToWechat(value, SendMessageToWX.Req.WXSceneFavorite, this@H5WebViewActivity)
				           304 ->
					           if (!isWeiboInstalled()) {
						           Toast.makeText(this@H5WebViewActivity, "您还未安装新浪微博客户端",
								           Toast.LENGTH_SHORT).show()
					           }
					           else {
						           FileUploadUtil.shareToWeibo(value, getShareHandler(), this@H5WebViewActivity)
					           }
			           }
		           }
		val shareChoice = dialog.build()
		shareChoice.show()
	}

	/**
	 * 注册微信登录、分享广播接收
	 */
	private fun registerJsBridgeFilter() {
		// Listens for the two broadcasts carrying WeChat login and WeChat share results, turns
		// them into JSON and passes them to the page.
		val filter = IntentFilter()
		filter.addAction("cn.com.pelrara.publicinspect.WXUserInfo")
		filter.addAction("cn.com.pelrara.publicinspect.WXShareNews")

		wxReceiver = object:BroadcastReceiver() {
			override fun onReceive(context:Context?, intent:Intent?) {
				when (intent?.getAction()) {
					"cn.com.pelrara.publicinspect.WXUserInfo" -> {
						Timber.v("接收微信广播")
						// The user-info extra is cast and read before errorCode is checked. A
						// missing errorCode counts as 1, which means failure.
						val userInfo = intent.getSerializableExtra("wxuserinfo") as WXUserInfo
						val errorCode = intent.getIntExtra("errorCode", 1)
						val map = HashMap<String, Any?>()
						// On success all four profile fields are required through !!, and sex 1
						// maps to male while every other value maps to female.
						if (errorCode == 0) {
							map["nickName"] = userInfo.nickname!!
							map["gender"] = if (userInfo.sex == 1) "男" else "女"
							map["imageUrl"] = userInfo.headimgurl!!
							map["openId"] = userInfo.openid!!
							map["unionId"] = userInfo.unionid!!
							map["errorCode"] = 0
							map["errorMsg"] = ""
						}
						else {
							map["errorCode"] = errorCode
							var errorMsg:String = "微信登录失败"
							if (intent.hasExtra("errorDesc")) {
								// An errorDesc extra replaces the default failure text.
								errorMsg = intent.getStringExtra("errorDesc")
							}
							map["errorMsg"] = errorMsg
							// 2 表示用户取消
							if (errorCode != 2) {
								// Code 2 is a user cancel, so only other failures show the
								// snackbar; the page receives the JSON in both cases.
								showMessage("微信授权失败")
							}
						}

						val strLoginMap = FileUploadUtil.toJson(map)
						Timber.v("微信返回信息 " + strLoginMap)
						callbackUserInfo(strLoginMap)
					}
					"cn.com.pelrara.publicinspect.WXShareNews" -> {
						Timber.v("接收微信广播")
						// The share result is forwarded with its errorCode and, when present,
						// errorDesc as errorMsg.
						val errorCode = intent.getIntExtra("errorCode", 1)
						val map = HashMap<String, Any?>()
						map["errorCode"] = errorCode
						if (intent.hasExtra("errorDesc")) {
							map["errorMsg"] = intent.getStringExtra("errorDesc")
						}

						val strShareMap = FileUploadUtil.toJson(map)
						Timber.v("微信返回信息 " + strShareMap)
						callbackShareNews(strShareMap)
					}
				}
			}
		}

		// 注册广播
		// Android 13 起只收本应用发出的广播
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(wxReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
		else registerReceiver(wxReceiver, filter)

	}

	// 使用系统下载管理器下载文件
	private fun downloadApk(url:String) {
		// The file name comes from the decoded URL: with a query, the mediaName parameter after
		// its last slash is used, so mediaName=docs/report.pdf gives report.pdf. Without a query,
		// the last path segment is used.
		var fileName:String
		try {
			val decodedUrl = URLDecoder.decode(url, "utf-8")
			if (decodedUrl.contains("?")) {
				// 从mediaName参数中取文件名
				val query = decodedUrl.substring(decodedUrl.indexOf("?") + 1)
				val params = query.split("&")
				var mediaNameParam:String? = null
				for (param in params) {
					if (param.startsWith("mediaName")) {
						mediaNameParam = param
						break
					}
				}

				var mediaName:String? = null
				if (mediaNameParam != null) {
					mediaName = mediaNameParam.substring(mediaNameParam.lastIndexOf("/") + 1)
				}
				fileName = mediaName.toString()
			}
			else {
				fileName = decodedUrl.substring(decodedUrl.lastIndexOf("/") + 1, decodedUrl.length)
			}
		}
		catch (e:UnsupportedEncodingException) {
			e.printStackTrace()
			Timber.e("url解析失败")
			fileName = ""
		}
		catch (e:JSONException) {
			e.printStackTrace()
			fileName = ""
		}

		// The request uses the original undecoded URL, while only the file name comes from the
		// decoded one.
		val uri = Uri.parse(url)
		val request = DownloadManager.Request(uri)
		request.allowScanningByMediaScanner()
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			request.setAllowedOverMetered(true)
		}
		request.setVisibleInDownloadsUi(true)
		request.setAllowedOverRoaming(true)
		// Mobile data, roaming and Wi-Fi are all allowed, and the file is saved in the public
		// Downloads folder under the derived name.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)

		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

		// The enqueued id is only logged. DownloadCompleteReceiver finds the finished download
		// through the id in the completion broadcast.
		val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
		val curDownloadId = dm.enqueue(request)
		Toast.makeText(this@H5WebViewActivity, "开始下载", Toast.LENGTH_SHORT).show()
		Log.d("download", "" + curDownloadId.toString())
	}

	// 下载更新包，解压后安装
	private fun downloadFile(url:String) {
		// The relative path from the page is appended to AppConfig.baseUrl, and its folder part is
		// mirrored under the app storage root.
		val downloadUrl = AppConfig.baseUrl + url
		// The folder is everything before the last slash of the path, so update/v2/app.zip is
		// saved under root/update/v2.
		val downloadPath = AppStorage.getRootDir() + File.separator + url.substring(
				0,
				url.lastIndexOf("/"))
		val fileDirectory = File(downloadPath)
		if (!fileDirectory.exists()) {
			fileDirectory.mkdirs()
		}


		val tipDialog = QMUITipDialog.CustomBuilder(this)
		    .setContent(R.layout.dialog_download_with_progress)
		    .create()
		tipDialog.setCancelable(false)

		// 更新进度
		val progressBar = tipDialog.findViewById<QMUIProgressBar>(R.id.dialog_download_progressBar)
		val progressText = tipDialog.findViewById<TextView>(R.id.dialog_download_text)
		progressBar.setQMUIProgressBarTextGenerator { bar, value, maxValue ->
			"${100 * value / maxValue}%"
		}

		// Filled by onDownloadTotalSize and used only to build the progress text.
		var totalSize = 0
		// Three download threads write into fileDirectory, and the listener updates the progress
		// dialog on each callback.
		val downloader = DownloaderConfig().setThreadNum(3) //下载线程数
		               .setDownloadUrl(downloadUrl) //文件路径
		               .setSaveDir(fileDirectory)
		               .setDownloadListener(object:DownloadProgressListener {
			               override fun onStopDownload() {
				               Toast.makeText(this@H5WebViewActivity, "停止下载", Toast.LENGTH_SHORT)
				                    .show()
			               }

			               override fun onDownloadFailed() {
				               Toast.makeText(this@H5WebViewActivity, "下载失败", Toast.LENGTH_SHORT)
				                    .show()
			               }

			               override fun onPauseDownload() {
				               Toast.makeText(this@H5WebViewActivity, "暂停下载", Toast.LENGTH_SHORT)
				                    .show()
			               }

			               override fun updateDownloadProgress(i:Int, per:Float, speed:Float) {
				               Timber.v(i.toString() + "," + per.toString() + "," + speed.toString())
				               progressBar.progress = per.toInt()
				               // Bytes are divided by 1000 for KB, for example 512000 of 2048000
				               // shows 512KB/2048KB followed by the speed.
				               progressText.text = (i / 1000).toString() + "KB/" + totalSize / 1000 + "KB" + "  " + speed + "KB/s"
			               }

			               override fun onDownloadSuccess(finishFilePath:String?) {
				               // 已完成下载
				               tipDialog.dismiss()
				               Toast.makeText(this@H5WebViewActivity, "下载完成", Toast.LENGTH_SHORT)
				                    .show()
				               // After the download the archive is unpacked into the same folder,
				               // and the file with .zip replaced by .apk, ignoring case, is
				               // installed, so app.zip leads to app.apk.
				               FileUtil.unzip(finishFilePath,
						               fileDirectory.absolutePath)
				               FileUtils.installApk(this@H5WebViewActivity,
						               File(finishFilePath?.replace(".zip", ".apk", true)),
						               "cn.com.pelrara.publicinspectegova.provider")
			               }

			               override fun onDownloadTotalSize(fileSize:Int) {
				               totalSize = fileSize
				               Timber.v("onDownloadTotalSize" + fileSize)
			               }
		               })
		               .buildWolf(this@H5WebViewActivity)
		// 断点续传提示
		downloader.readHistory(HistoryCallback { downloadedSize, fileSize ->
			if (downloadedSize > 0 && fileSize > 0) {
				// A partial earlier download with both sizes above zero is resumed, and the user
				// is told how many KB are already on disk.
				Toast.makeText(this@H5WebViewActivity, "您上次已下载" + downloadedSize / 1000 + "KB，这次将继续下载", Toast.LENGTH_SHORT)
				     .show()
			}
			Timber.v("readHistory" + downloadedSize + "," + fileSize)
		})
		// The dialog is shown before starting and is dismissed only on success. It cannot be
		// cancelled, so a failed download keeps it on screen.
		tipDialog.show()
		downloader.startDownload()
	}

	// 城市变化时提示切换城市
	private fun checkCityChange() {
		// Runs at most once per instance and only after a city code is known.
		if (cityCode != null && shouldCheckCity) {
			shouldCheckCity = false
			val bean = mPresenter!!.getCityBean()
			// A prompt appears when the fix matches neither the saved city's code nor its senior
			// code; for example 3200 against 2100 and 2101 prompts.
			if (bean?.cityCode != cityCode && bean?.seniorCode != cityCode) {
				// Without a city name the message is empty and no prompt is shown, but the
				// one-time check is still used up.
				val message:String? = if (city != null) "您已到达" + city + "，是否切换到该城市？" else ""
				if (!message.isNullOrEmpty()) {
					val tipDialog = QMUIDialog.MessageDialogBuilder(this)
							.setTitle(R.string.tip)
							.setMessage(message)
							.addAction(R.string.btn_ok) { dialog, which ->
								dialog.dismiss()
								goChooseCity()
							}
					tipDialog.addAction(R.string.btn_cancel) { dialog, which ->
						dialog.dismiss()
					}
					tipDialog.show().setCancelable(false)
				}
			}
		}
	}

	/**
	 * Opens the city chooser with isAutoClick true and closes this page.
	 */
	fun goChooseCity() {
		ARouter.getInstance()
		       .build("/app/choosecity")
		       .withBoolean("isAutoClick", true)
		       .navigation()
		finish()
	}

	override fun onResume() {
		// Restores the immersive status bar after the activity returns, but only once the page has
		// asked for the bar height.
		if (isStatusBarAdjust) {
			applyStatusBar(this)
		}
		MobclickAgent.onResume(this)
		super.onResume()
	}

	/**
	 * The Umeng page session is paused before the base onPause.
	 */
	override fun onPause() {
		MobclickAgent.onPause(this)
		super.onPause()
	}
}
