/*
 * Runs the launch screen: it reads build settings from manifest meta-data, picks the saved or
 * cached city, and then shows a four-page first-run guide, opens city selection, or asks the
 * presenter to check that city after a fixed delay. The presenter answers through the
 * CityConfigContract.View methods here, which show update, install or switch-app dialogs, download
 * and unzip a new APK with a progress dialog, or open the city's H5 page. setCurrentCity saves the
 * city and sets the push tag. It leaves a loading dialog open until the H5_LOAD_FINISH event
 * closes it.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.util.AppInstallChecker
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import cn.com.pelrara.publicinspect.lib.util.FileUtils
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.app.util.FileUploadUtil
import cn.com.pelrara.publicinspectegova.di.component.DaggerSplashComponent
import cn.com.pelrara.publicinspectegova.presenter.SplashHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.CityConfigContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.SplashPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.GuidePagerAdapter
import cn.com.pelrara.util.videorecoder.FileUtils.installApk
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lijunhuayc.downloader.downloader.DownloadProgressListener
import com.lijunhuayc.downloader.downloader.DownloaderConfig
import com.lijunhuayc.downloader.downloader.HistoryCallback
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.ImageConfigImpl
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.Preconditions
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import timber.log.Timber
import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class SplashActivity : BaseActivity<SplashPresenter>(), CityConfigContract.View {

    /**
     * ButterKnife binds these views, so each id must exist in activity_splash, the layout returned
     * by initView.
     */
    @BindView(R.id.welcome)
    internal lateinit var welcome: ImageView
    @BindView(R.id.viewPager)
    internal lateinit var viewPager: ViewPager
    @BindView(R.id.rl_dots)
    internal lateinit var rl_dots: RelativeLayout
    @BindView(R.id.in_ll)
    internal lateinit var in_ll: LinearLayout
    @BindView(R.id.iv_light_dots)
    internal lateinit var iv_light_dots: ImageView
    @BindView(R.id.btn_next)
    internal lateinit var btnNext: Button

    /**
     * Pixel distance between the left edges of two adjacent indicator dots. It stays 0 until the
     * first layout pass measures it, so the highlight dot does not move before then.
     */
    private var dotSpacing = 0
    private var firstDot: ImageView? = null
    private var secondDot: ImageView? = null
    private var thirdDot: ImageView? = null
    private var fourthDot: ImageView? = null
    /**
     * Set through setLoading and passed on as isClearCache when setCurrentCity opens the H5 page.
     */
    private var clearCache = false
    /**
     * Read from manifest meta-data in initData. When true, the presenter checks against
     * selfServerUrl, and APK downloads use the share or media URL instead of baseUrl.
     */
    var infoFromZy = false
        private set
    var selfServerUrl = ""
        private set
    /**
     * Only used by downloadApkFrom; an empty value falls back to AppConfig.mediaUrl.
     */
    private var shareServerUrl = ""
    var integration = false
        private set

    /**
     * The current loading tip; hideLoading and onDestroy dismiss it and reset it to null.
     */
    private var loadingDialog: QMUITipDialog? = null
    /**
     * Holds the install dialog from saveCityImage so onDestroy can dismiss it.
     */
    private var currentDialog: QMUIDialog? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_splash
    }

    /**
     * Only records the flag that setCurrentCity sends as isClearCache; nothing is shown here.
     */
    override fun setLoading(loading: Boolean) {
        clearCache = loading
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts from the city the presenter has cached, which may be null on first launch.
        var city = mPresenter!!.cachedCity
        // Restores the two AppConfig values that the cached-config branch below may overwrite; the
        // defaults are true and 3 when nothing is stored.
        AppConfig.debugMode = PreferenceHelper.getBoolean(this, "hasChooseCity", true)
        AppConfig.retryCount = PreferenceHelper.getInt(this, "enterTimesForUpdate", 3)
        // Each meta-data key is optional; the given default applies when a key is missing from the
        // manifest.
        val appInfo = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        infoFromZy = appInfo.metaData.getBoolean("getInfoFromZY", false)
        selfServerUrl = appInfo.metaData.getString("selfServerUrl", "")
        shareServerUrl = appInfo.metaData.getString("shareServerUrl", "")
        integration = appInfo.metaData.getBoolean("isIntegration", true)
        if (selfServerUrl.isNotEmpty()) {
            // Maps the domain name "zy" to selfServerUrl in RetrofitUrlManager; this is skipped
            // when the URL is empty, so no blank domain is registered.
            RetrofitUrlManager.getInstance().putDomain("zy", selfServerUrl)
        }
        // When this flavor check matches, a fixed city is entered at once, and the cache, guide
        // page and presenter calls are skipped.
        if ("pelrara" == "dev") {
            city = CityBean()
            city.cityCode = 210
            city.cityName = "开封"
            city.serverUrl = "http://203.0.113.10:8182/PublicV14"
            setCurrentCity(city, integration)
            return
        }
        // Fallback when no city is cached: take the first cached city config whose flavor matches,
        // and build a city holding only its code and name.
        if (city == null) {
            val list = mPresenter!!.cachedCityConfigs
            if (list != null) {
                val cityConfig = list.firstOrNull { "pelrara" == it.flavor }
                if (cityConfig != null) {
                    city = CityBean()
                    // cityCode must be non-null in the matching config, otherwise !! throws.
                    city.cityCode = cityConfig.cityCode!!
                    city.cityName = cityConfig.cityName
                    // A city fixed by flavor turns debugMode off and retryCount to 1, and stores
                    // both values so the next launch reads them back.
                    AppConfig.debugMode = false
                    AppConfig.retryCount = 1
                    PreferenceHelper.putBoolean(this, "hasChooseCity", false)
                    PreferenceHelper.putInt(this, "enterTimesForUpdate", 1)
                }
            }
        }
        // A missing city or a code of 0 or less counts as no city chosen.
        if (city == null || city.cityCode <= 0) {
            if (packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getBoolean("isShowGuidePage", true)) {
                //第一次使用才显示引导页
                if (mPresenter!!.isFirstEnter) {
                    // Returns without scheduling the timer; the next button on the last guide page
                    // moves on to city selection instead.
                    showGuidePage()
                    return
                }
            }
            // Timer runs the task on its own background thread after SPLASH_DELAY, which is 2000
            // ms.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    this@SplashActivity.navigateToChooseCity()
                }
            }, SPLASH_DELAY)
        } else {
            // The welcome image is loaded only when isLoadWelcome allows it and the city has a
            // loadingPic; otherwise welcome keeps what the layout gives it.
            if (packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getBoolean("isLoadWelcome", true)) {
                if (!TextUtils.isEmpty(city.loadingPic)) {
                    Timber.d(AppConfig.baseUrl)
                    //展示加载图标
                    val imageLoader = ArmsUtils.obtainAppComponentFromContext(this).imageLoader()
                    // loadingPic is appended to AppConfig.baseUrl, and the #url_ignore suffix
                    // tells RetrofitUrlManager not to rewrite this URL.
                    val imageConfig = ImageConfigImpl.builder().url(AppConfig.baseUrl + city.loadingPic + "#url_ignore").imageView(welcome).build()
                    imageLoader.loadImage(this, imageConfig)
                }
            }
            // After the same delay the presenter checks the city. It uses selfServerUrl when
            // infoFromZy is set, and otherwise requests city info; its reply arrives through the
            // view methods below.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    if (infoFromZy) {
                        mPresenter!!.checkServerAndLoad(city, selfServerUrl, integration)
                    } else {
                        mPresenter!!.requestCityInfo(city)
                    }
                }
            }, SPLASH_DELAY)
        }
    }

    /**
     * Receives the H5_LOAD_FINISH event on the main thread and first closes the loading dialog
     * that setCurrentCity left open.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "H5_LOAD_FINISH")
    fun h5LoadFinish(finishApp: Boolean) {
        Timber.d("进入VUE界面")
        hideLoading()
        // true means the H5 side wants the app closed, so the splash simply finishes.
        if (finishApp) {
            finish()
        } else {
            // The wording and the OK action both depend on debugMode: true offers another city,
            // false offers a reload of AppConfig.city.
            val message = if (AppConfig.debugMode) "无法连接到" + AppConfig.cityName + "所在服务，是否切换其他城市？" else "无法连接到" + AppConfig.cityName + "所在服务，是否刷新重新加载？"
            val builder = QMUIDialog.MessageDialogBuilder(this).setTitle(R.string.tip).setMessage(message).addAction(R.string.btn_ok, object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    if (AppConfig.debugMode) {
                        // Drops the city that setCurrentCity saved under CURRENT_CITY_BEAN before
                        // opening city selection.
                        PreferenceHelper.remove(this@SplashActivity, "CURRENT_CITY_BEAN")
                        navigateToChooseCity()
                    } else {
                        // Reloads the city stored by the last setCurrentCity call, so
                        // AppConfig.city must already be set.
                        setCurrentCity(AppConfig.city, integration)
                    }
                }
            })
            builder.addAction(R.string.btn_exit_app, ExitClickListener)
            val endDialog = builder.show()
            endDialog.setCancelable(false)//点击外部不消失
        }
    }

    /**
     * Swaps the welcome image for the pager and dots. The next button records IS_FIRST_ENTER_APP
     * as false, then opens city selection.
     */
    override fun showGuidePage() {
        welcome.visibility = View.GONE
        viewPager.visibility = View.VISIBLE
        rl_dots.visibility = View.VISIBLE
        initGuidePages()
        btnNext.onClick {
            PreferenceHelper.putBoolean(this@SplashActivity, "IS_FIRST_ENTER_APP", false)
            navigateToChooseCity()
        }
    }

    /**
     * Offers an APK update. When update info is present it is appended under a header on a new
     * line; otherwise only the stock tip is shown.
     */
    override fun showCityConfig(currentCity: CityBean) {
        val tips: String
        if (TextUtils.isEmpty(currentCity.apkUpdateInfo)) {
            tips = ""
        } else {
            tips = "\n更新内容:\n" + currentCity.apkUpdateInfo
        }
        val builder = QMUIDialog.MessageDialogBuilder(this).setTitle(R.string.tip).setMessage(getString(R.string.update_apk_tips) + tips)
                .addAction(R.string.btn_download, object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        // normalizedApkPath must be non-null here, otherwise !! throws before the
                        // download starts.
                        downloadApkFrom(currentCity.normalizedApkPath!!)
                    }
                })
        //强制更新或非强制更新
        if (currentCity.isForce) {
            // A forced update leaves only download or exit, so the city cannot be entered without
            // updating.
            builder.addAction(R.string.btn_exit_app, object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    this@SplashActivity.finish()
                }
            })
        } else {
            // A non-forced update can be postponed, and the city is then entered as usual.
            builder.addAction(R.string.btn_update_next_time, object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    setCurrentCity(currentCity, integration)
                }
            })
        }
        // The dialog is not cancelable, so the user must pick one of the actions.
        builder.show().setCancelable(false)
    }

    /**
     * 根据城市apk服务器路径下载城市APk
     *
     * @param apkPath 城市apk服务器路径
     */
    private fun downloadApkFrom(apkPath: String) {
        // Download source: with infoFromZy, shareServerUrl if set, else AppConfig.mediaUrl;
        // without it, AppConfig.baseUrl. apkPath is appended as is in each case.
        val apkUrl = if (infoFromZy) {
            if (shareServerUrl.isNotEmpty()) {
                shareServerUrl + apkPath
            } else {
                AppConfig.mediaUrl + apkPath
            }
        } else {
            AppConfig.baseUrl + apkPath
        }

        // Files go under a folder named after apkPath's first segment, e.g. "city/app.zip" saves
        // into rootDir/city. apkPath must contain "/", since an indexOf of -1 makes substring
        // throw.
        val directoryPath = AppStorage.getRootDir() + File.separator + apkPath.substring(0, apkPath.indexOf("/"))
        val directory = File(directoryPath)
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!directory.exists()) {
            directory.mkdirs()
        }

        val builder = QMUITipDialog.CustomBuilder(this)
        val downloadDialog = builder.setContent(R.layout.dialog_download_with_progress).create()
        //设置false，加载未完成的时候无法点击外部取消弹出框
        downloadDialog.setCancelable(false)
        // Both views come from dialog_download_with_progress and must exist in that layout.
        val progressBar = downloadDialog.findViewById<QMUIProgressBar>(R.id.dialog_download_progressBar)
        val msgText = downloadDialog.findViewById<TextView>(R.id.dialog_download_text)
        progressBar.setQMUIProgressBarTextGenerator(PercentTextGenerator)
        // The listener captures this value: onDownloadTotalSize fills it in and the progress text
        // reads it, so the text shows 0KB until the size is known.
        var totalSize: Int = 0
        // Uses three download threads, and the listener must be set before buildWolf creates the
        // task.
        val taskBuilder = DownloaderConfig()
                .setThreadNum(3)
                .setDownloadUrl(apkUrl)
                .setSaveDir(directory)
                .setDownloadListener(object : DownloadProgressListener {
                    override fun updateDownloadProgress(i: Int, vulume: Float, speed: Float) {
                        Timber.v("$i,$vulume,$speed")
                        // vulume is truncated to an int and used as the bar's progress, which
                        // PercentTextGenerator renders as e.g. "42%".
                        progressBar.progress = vulume.toInt()
                        // Sizes use integer division by 1000, e.g. i = 2540000 and totalSize =
                        // 5000000 give "2540KB/5000KB" followed by the speed.
                        msgText.text = (i / 1000).toString() + "KB" + "/" +
                                totalSize / 1000 + "KB" + "  " + speed + "KB/s"
                    }

                    override fun onDownloadTotalSize(size: Int) {
                        totalSize = size
                        Timber.v("onDownloadTotalSize" + size)
                    }

                    override fun onDownloadSuccess(path: String?) {
                        downloadDialog.dismiss()
                        Toast.makeText(this@SplashActivity, "下载完成", Toast.LENGTH_SHORT).show()
                        // The download is handled as a zip and unpacked into the same folder. The
                        // APK is then expected beside it under the same name, e.g. "a.zip" becomes
                        // "a.apk", with a case-insensitive match.
                        FileUtils.unzip(path, directory.getAbsolutePath())
                        val apkFile = File(path?.replace(".zip", ".apk", true))
                        // Installs through the app's file provider authority, then closes the
                        // splash.
                        installApk(this@SplashActivity, apkFile, "cn.com.pelrara.publicinspectegova.provider")
                        finish()
                    }

                    // A failure only shows a toast and finishes the activity; there is no retry
                    // here.
                    override fun onDownloadFailed() {
                        val toast = Toast.makeText(this@SplashActivity, "下载失败", Toast.LENGTH_SHORT)
                        toast.show()
                        finish()
                    }

                    override fun onPauseDownload() {
                        val toast = Toast.makeText(this@SplashActivity, "暂停下载", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onStopDownload() {
                        val toast = Toast.makeText(this@SplashActivity, "停止下载", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                })
        val task = taskBuilder.buildWolf(this)
        //        监听断点
        task.readHistory(object : HistoryCallback {
            // The toast is shown only when an earlier partial download exists, i.e. both sizes are
            // above 0.
            override fun onReadHistory(downloadedSize: Int, fileSize: Int) {
                if (downloadedSize > 0 && fileSize > 0) {
                    val toast = Toast.makeText(this@SplashActivity, "您上次已下载" + downloadedSize / 1000 + "KB，这次将继续下载", Toast.LENGTH_SHORT)
                    toast.show()
                }
                Timber.v("readHistory" + downloadedSize + "," + fileSize)
            }
        })
        // The dialog is shown before startDownload, so the first progress update already has a
        // visible target.
        downloadDialog.show()
        task.startDownload()
    }

    /**
     * Offers to install an APK file the presenter already has, instead of downloading it again.
     * Forced cities can only install or exit; others can postpone and enter the city.
     */
    override fun saveCityImage(apkFile: File, currentCity: CityBean) {
        val builder = QMUIDialog.MessageDialogBuilder(this).setTitle(R.string.tip).setMessage(getString(R.string.install_exsit_apk_tips))
                .addAction(R.string.btn_install, object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        // The install action does not dismiss the dialog itself; finish follows,
                        // and onDestroy dismisses currentDialog.
                        installApk(this@SplashActivity, apkFile, "cn.com.pelrara.publicinspectegova.provider")
                        finish()
                    }
                })
        //强制更新或非强制更新
        if (currentCity.isForce) {
            builder.addAction(R.string.btn_exit_app, object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    this@SplashActivity.finish()
                }
            })
        } else {
            builder.addAction(R.string.btn_install_next_time, object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    setCurrentCity(currentCity, integration)
                }
            })
        }
        // Kept in currentDialog so onDestroy can dismiss it.
        currentDialog = builder.show()
        //点击外部不消失
        currentDialog?.setCancelable(false)
    }

    /**
     * OK launches city.packageName, which must be non-null, and finishes. The other action clears
     * the saved city and returns to city selection.
     */
    override fun onCitySelected(city: CityBean) {
        val endDialog = QMUIDialog.MessageDialogBuilder(this).setTitle(R.string.tip).setMessage(getString(R.string.go_city_apk_tips))
                .addAction(R.string.btn_ok, object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        AppInstallChecker.launchApp(this@SplashActivity, city.packageName!!)
                        finish()
                    }
                }).addAction(R.string.btn_choose_city, object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        PreferenceHelper.remove(this@SplashActivity, "CURRENT_CITY_BEAN")
                        navigateToChooseCity()
                    }
                }).show()
        endDialog.setCancelable(false)//点击外部不消失
    }

    /**
     * Opens the choose-city route with its back button hidden, then finishes the splash so Back
     * does not return here.
     */
    override fun navigateToChooseCity() {
        ARouter.getInstance()
                .build("/app/choosecity")
                .withBoolean("isShowBack", false).navigation()
        finish()
    }

    /**
     * Builds the Dagger component with a SplashHelper bound to this view and injects this
     * activity.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerSplashComponent.builder()
                .appComponent(appComponent)
                .splashHelper(SplashHelper(this))
                .build()
                .inject(this)
    }

    /**
     * Builds four guide pages, each inflated from R.layout.indicator, whose root must be an
     * ImageView for the cast. It then wires the adapter, dots, scroll tracking and dot taps in
     * that order; the dots must exist before bindDotClicks runs.
     */
    private fun initGuidePages() {
        val guideViews = ArrayList<ImageView>()
        val layoutInflater = LayoutInflater.from(this)
        val view1 = layoutInflater.inflate(R.layout.indicator, null) as ImageView
        val view2 = layoutInflater.inflate(R.layout.indicator, null) as ImageView
        val view3 = layoutInflater.inflate(R.layout.indicator, null) as ImageView
        val view4 = layoutInflater.inflate(R.layout.indicator, null) as ImageView
        view1.setImageResource(R.drawable.guide_1)
        view2.setImageResource(R.drawable.guide_2)
        view3.setImageResource(R.drawable.guide_3)
        view4.setImageResource(R.drawable.guide_4)
        guideViews.add(view1)
        guideViews.add(view2)
        guideViews.add(view3)
        guideViews.add(view4)
        viewPager.adapter = GuidePagerAdapter(guideViews)
        addIndicatorDots()
        setupPageListeners()
        bindDotClicks()
    }

    /**
     * add indicator dots
     */
    private fun addIndicatorDots() {
        // All four dots start gray; the separate iv_light_dots view slides over them to mark the
        // current page.
        firstDot = ImageView(this)
        firstDot!!.setImageResource(R.drawable.gray_dot)
        secondDot = ImageView(this)
        secondDot!!.setImageResource(R.drawable.gray_dot)
        thirdDot = ImageView(this)
        thirdDot!!.setImageResource(R.drawable.gray_dot)
        fourthDot = ImageView(this)
        fourthDot!!.setImageResource(R.drawable.gray_dot)
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The first three dots share one params object with a 40 px right margin, and the last has
        // none. The measured spacing is therefore a dot's width plus 40.
        layoutParams.setMargins(0, 0, 40, 0)
        val lastLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lastLayoutParams.setMargins(0, 0, 0, 0)
        in_ll.addView(firstDot, layoutParams)
        in_ll.addView(secondDot, layoutParams)
        in_ll.addView(thirdDot, layoutParams)
        in_ll.addView(fourthDot, lastLayoutParams)
    }

    /**
     * setup page listeners
     */
    private fun setupPageListeners() {
        iv_light_dots.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Left edges are known only after layout, so the spacing is measured here,
                        // e.g. 20 px dots give 60. The listener then removes itself so this runs
                        // once.
                        dotSpacing = in_ll.getChildAt(1).left - in_ll.getChildAt(0).left
                        iv_light_dots.viewTreeObserver
                                .removeGlobalOnLayoutListener(this)
                    }
                })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the page left of the scroll and positionOffset its fraction. With a
                // spacing of 60, a swipe halfway from page 1 to page 2 sets the margin to (1 +
                // 0.5) × 60 = 90 px.
                val leftMarginPx = ((position + positionOffset) * dotSpacing).toInt()
                val params = iv_light_dots.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = leftMarginPx
                iv_light_dots.layoutParams = params
                // 当翻到最后一页时，显示next按钮
                if (position == 3) {
                    // Index 3 is the last of the four pages. The button shows only once that page
                    // is fully reached, since position stays 2 while swiping into it.
                    btnNext.visibility = View.VISIBLE
                }
                //当从最后一页向回滑动时，隐藏next按钮
                if (position != 3 && btnNext.visibility == View.VISIBLE) {
                    // The button is hidden again as soon as a backward swipe moves position below
                    // 3.
                    btnNext.visibility = View.GONE
                }
            }

            override fun onPageSelected(i: Int) {

            }
        })
    }

    /**
     * bind click events for dots
     */
    private fun bindDotClicks() {
        // Each dot jumps the pager to its own page index, 0 to 3.
        firstDot?.onClick { viewPager.setCurrentItem(0) }
        secondDot?.onClick { viewPager.setCurrentItem(1) }
        thirdDot?.onClick { viewPager.setCurrentItem(2) }
        fourthDot?.onClick { viewPager.setCurrentItem(3) }
    }

    /**
     * @param city          城市对象
     * @param isIntegration true表示融合项目,
     * false 表示不是融合项目,根据城市服务地址跳转首页
     */
    override fun setCurrentCity(city: CityBean, isIntegration: Boolean) {
        // This loading dialog stays open after navigation; h5LoadFinish closes it.
        showLoading("正在加载" + city.cityName + "城市配置")
        // With integration, the URL is AppConfig.publicUrl plus indexPath with its first character
        // dropped. Otherwise it is the city's own serverUrl plus the full indexPath.
        val url = if (isIntegration) {
            AppConfig.publicUrl + AppConfig.indexPath.substring(1)
        } else {
            city.serverUrl + AppConfig.indexPath
        }
        // cityName is URL-encoded as UTF-8, so Chinese names and spaces survive in the query.
        var totalUrl = url + "?cityCode=" + city.cityCode + "&cityName=" + URLEncoder.encode(city.cityName, "utf-8")
        // Some flavors replace the whole address with a fixed one, while the anshanzmn flavor only
        // adds zmnFlag=1.
        if ("pelrara" == "dev"
                || "pelrara" == "xuzhou"
                || "pelrara" == "liyang") {
            totalUrl = "http://192.168.31.248:8023?cityCode=210" +
                    "&cityName=" + URLEncoder.encode("开封", "utf-8") +
                    "&serverUrl=http://203.0.113.10:8182/PublicV14"
        } else if ("pelrara" == "anshanzmn") {
            totalUrl += "&zmnFlag=1"
        }
        Timber.d("城市页面地址:$totalUrl")
        // The visit count is raised before serializing, so the saved JSON already includes this
        // entry.
        city.enterTimes = city.enterTimes + 1
        val cityJson = Gson().toJson(city)

        // CURRENT_CITY_BEAN is the key that h5LoadFinish and onCitySelected remove to forget the
        // city.
        PreferenceHelper.putString(this, "CURRENT_CITY_BEAN", cityJson)
        FileUploadUtil.saveCityName(this, city.cityName)
        //设置JPush的TAG数据，可以用于筛选推送
        Timber.d("进入城市：$city")
        // The city code becomes the only JPush tag, replacing earlier ones; 0 is the sequence
        // number JPush passes back in its result callback.
        JPushInterface.setTags(this, 0, setOf(city.cityCode.toString()))
        //存储当前城市对象
        AppConfig.city = city
        // AppConfig.city is set just above so that a failed load can reload it from h5LoadFinish.
        // The H5 page opens fullscreen without a toolbar, and clears its cache when clearCache is
        // set.
        ARouter.getInstance().build("/app/h5")
                .withBoolean("isShowToolbar", false)
                .withString("url", totalUrl)
                .withBoolean("isFullscreen", true)
                .withBoolean("isClearCache", clearCache).navigation()
    }

    /**
     * Each call builds a new tip dialog and keeps only the latest one in loadingDialog.
     */
    override fun showLoading() {
        loadingDialog = QMUITipDialog.Builder(this).setIconType(1).create()
        loadingDialog?.show()
    }

    override fun showLoading(message: String) {
        loadingDialog = QMUITipDialog.Builder(this).setIconType(1).setTipWord(message).create()
        loadingDialog?.show()
    }

    /**
     * Nulling the field makes a second call do nothing.
     */
    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    override fun showMessage(message: String) {
        // A null message throws here instead of reaching the snackbar.
        Preconditions.checkNotNull(message)
        ArmsUtils.snackbarText(message)
    }

    /**
     * Both dialogs are dismissed before super.onDestroy, so neither stays attached to the
     * finishing activity's window.
     */
    override fun onDestroy() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }

        if (currentDialog != null) {
            currentDialog!!.dismiss()
            currentDialog = null
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Delay in milliseconds before either timer in initData fires.
         */
        private val SPLASH_DELAY = 2000.toLong()
    }
}
