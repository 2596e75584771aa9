/*
 * Shows the page named by the launching intent's "url" extra in a WebView with JavaScript and the
 * app cache turned on. When a page finishes loading, its title goes into the toolbar. What the
 * back key does depends on whether an H5WebViewActivity is still alive.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.os.Bundle
import android.widget.TextView
import butterknife.BindView
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspectegova.R
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.jetbrains.anko.startActivity

class WebViewActivity : BaseActivity<com.jess.arms.mvp.IPresenter>() {


    @BindView(R.id.webView)
    lateinit var webView: WebView

    override fun initData(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("url")
        // Without a url there is nothing to show.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val webSettings = webView.settings
        webSettings.setJavaScriptEnabled(true)
        webSettings.setAppCacheEnabled(true)
        // The client is set before loadUrl, so the first page load already reaches onPageFinished
        // here.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Sets the toolbar title from the page title once loading ends; a missing or empty
                // title keeps the current toolbar text.
                val title = view!!.title
                if (!title.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.toolbar_title).text = title
                }
            }
        }
        webView.loadUrl(url)

    }

    /**
     * When the app manager still lists an H5WebViewActivity, back behaves as usual; otherwise
     * SplashActivity is started instead.
     */
    override fun onBackPressed() {
        val cityPageIsLive = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(this).appManager().activityClassIsLive(H5WebViewActivity::class.java)
        if (cityPageIsLive) {
            super.onBackPressed()
        } else {
            startActivity<SplashActivity>()
        }
    }

//region   Inherit
    /**
     * 布局绑定操作
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_web_view
    }

    /**
     * Nothing is injected into this screen.
     */
    override fun setupActivityComponent(appComponent: com.jess.arms.di.component.AppComponent) {

    }
//endregion
}
