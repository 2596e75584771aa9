/*
 * Checks that the app starts as a user would meet it, under Robolectric. The application is
 * PublicApp and its component gives a repository manager. RetrofitUrlManager moves a request
 * tagged with a Domain-Name header onto AppConfig.server. The launcher entry is SplashActivity,
 * which gets a presenter and counts as live with the app manager.
 */
package cn.com.pelrara.publicinspectegova

import android.content.Intent
import cn.com.pelrara.publicinspectegova.mvp.ui.activity.SplashActivity
import com.jess.arms.utils.ArmsUtils
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** The launcher activity, as a phone's home screen starts it. */
    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage returns null when the package has no launcher activity, so the
        // !! makes the test fail right here in that case.
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Test
    fun appStartsWithGlobalConfigurationAndOpensTheSplashWithItsPresenter() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PublicApp)
        val component = ArmsUtils.obtainAppComponentFromContext(app)
        assertNotNull(component.repositoryManager())
        // GlobalConfiguration's domains reach the HTTP client
        val request = RetrofitUrlManager.getInstance().processRequest(Request.Builder()
                .url("http://server.example/MobileInspectServer/main.htm").header("Domain-Name", "wxServer").build())
        // The request is built on server.example and tagged wxServer, so the expected URL shows
        // the rewrite swapping that base for the one registered under wxServer, giving
        // AppConfig.server followed by main.htm.
        assertEquals(cn.com.pelrara.publicinspect.lib.config.AppConfig.server + "main.htm", request.url().toString())

        val intent = launcherIntent()
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // setup() runs create, start and resume, so the presenter has to be in place by the time
        // the screen is shown.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        assertNotNull(splash.mPresenter)
        // Uses the same app component as above, so the splash has to be known as live to the app's
        // own manager.
        assertTrue(component.appManager().activityClassIsLive(SplashActivity::class.java))
    }
}
