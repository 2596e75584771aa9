/*
 * Exercises ChooseCityActivity from end to end: reaching it from the splash, the list's contents
 * and order, search, the side letter bar and entering the located city. It also covers the
 * sub-city menu, the loading modes set by manifest meta-data, the error view and retry. Every test
 * starts CityServerRule and resets AppConfig.city first. Every screen opened through launch is
 * recorded so tearDown can destroy it. Tests that switch isIntegration or getInfoFromZY put the
 * values back in finally, so an assertion failure cannot leave a changed flag behind.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspectegova.CityServerRule
import cn.com.pelrara.publicinspectegova.R
import com.google.gson.Gson
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.simple.eventbus.EventBus
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChooseCityActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CityServerRule.start()
        // A fresh CityBean makes sure no city entered by an earlier test carries over into this
        // one.
        AppConfig.city = CityBean()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Holds every controller that launch built, in launch order, for tearDown to run through
     * pause, stop and destroy.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    /** Screens end with their test, as the event bus is the app's own for the whole run. */
    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    /**
     * The controller is recorded before setup(), so a screen whose setup throws is still torn
     * down.
     */
    private fun <T : android.app.Activity> launch(type: Class<T>, intent: Intent? = null) =
            Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    /**
     * Polls up to 50 times, each time advancing 100 ms of looper time and sleeping 100 ms of real
     * time, so work on other threads can post back. That is about 5 s at most. It returns silently
     * on timeout and leaves the failure to the next assertion.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(100)
        }
    }

    private fun meta(key: String, value: Boolean) {
        // Changes the meta-data of the installed package info in place; these are the flags the
        // tests below turn on and off.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putBoolean(key, value)
    }

    /**
     * Includes the first, location entry, which is why the expected lists below start with it.
     */
    private fun names(activity: ChooseCityActivity) = activity.cityList.map { it.cityName }

    /**
     * With nothing saved, Gson is given an empty string and returns null.
     */
    private fun savedCity() = Gson().fromJson(PreferenceHelper.getString(app, "CURRENT_CITY_BEAN", ""), CityBean::class.java)

    private fun open(): ChooseCityActivity {
        val activity = launch(ChooseCityActivity::class.java)
        // Waits for whichever of the two views the first load ends on, so callers see a finished
        // load, whether it worked or failed.
        waitFor { activity.contentView.visibility == View.VISIBLE || activity.errorView.visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun splashOpensTheListSearchAndLetterBarWorkAndTheLocatedCityIsEntered() {
        val splash = launch(SplashActivity::class.java)
        splash.btnNext.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ChooseCityActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.getBooleanExtra("isShowBack", true))
        // The chooser is launched with the very intent the splash started, so it gets the extras
        // the splash passed, isShowBack false among them.
        val activity = launch(ChooseCityActivity::class.java, intent)
        // A size above 1 means cities have arrived beyond the location entry.
        waitFor { activity.cityList.size > 1 }
        // level 2 cities, 兰考县 under 开封, and 徐州 added as the parent of 沛县; by first letter
        assertEquals(listOf("定位失败，点击重试", "开封", "溧阳", "徐州"), names(activity))

        // Three queries are tried: letters, a name, and one with no match. They expect 1, 1 and 0
        // results, and cancelling hides the result list again.
        activity.etSearch.setText("kai")
        assertEquals(View.VISIBLE, activity.searchResultRecyclerView.visibility)
        assertEquals(1, activity.searchResultRecyclerView.adapter!!.itemCount)
        activity.etSearch.setText("河南")
        assertEquals(1, activity.searchResultRecyclerView.adapter!!.itemCount)
        activity.etSearch.setText("上海")
        assertEquals(0, activity.searchResultRecyclerView.adapter!!.itemCount)
        activity.tvSearchCancel.performClick()
        assertEquals(View.GONE, activity.searchResultRecyclerView.visibility)

        val bar = activity.sideLetterBar
        // The touch lands at 12.5/27 of the bar's height, the middle of the 13th of 27 equal
        // slices, and the overlay must show L for it.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, bar.height * 12.5f / 27, 0))
        assertEquals("L", activity.tvLetterOverlay.text.toString())
        assertEquals(View.VISIBLE, activity.tvLetterOverlay.visibility)

        // a fix from the device, named by its geocoder: the located city is chosen, being the first
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 34.79; longitude = 114.35 }
        // The fix becomes the GPS provider's last known location, and below, the geocoder inside
        // the presenter's location client is made to answer with 开封 and a cityCode extra of 210.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val address = Address(Locale.CHINA).apply { locality = "开封"; extras = Bundle().apply { putString("cityCode", "210") } }
        shadowOf(ReflectionHelpers.getField<Geocoder>(activity.presenter!!.locationClient, "mGeocoder")).setFromLocation(listOf(address))
        // Tapping row 0, the location entry, locates the device; the waitFor then holds until the
        // located city has been entered and saved.
        activity.cityRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView
                .findViewById<TextView>(R.id.tv_item_city_listview_name).performClick()
        waitFor { PreferenceHelper.getString(app, "CURRENT_CITY_BEAN", "").isNotEmpty() }
        assertEquals("开封", names(activity)[0])
        val city = savedCity()
        // A first entry into the city saves enterTimes 1, alongside the code 210 given by the
        // geocoder.
        assertEquals(210, city.cityCode)
        assertEquals(1, city.enterTimes)
        // The saved server URL is AppConfig.server plus PublicV14, the same base the page URL
        // below starts with.
        assertEquals(AppConfig.server + "PublicV14", city.serverUrl)
        assertEquals("开封", PreferenceHelper.getString(app, "CITY_NAME", ""))
        // the city page opens with the city's address; its load-finished event closes this screen
        val page = shadowOf(app).nextStartedActivity
        assertEquals(H5WebViewActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("url")!!.startsWith(AppConfig.server + "PublicV14/view/mobileapp/publicinspect/index.html?cityCode=210"))
        EventBus.getDefault().post(true, "H5_LOAD_FINISH")
        // Idling after the post lets the subscriber run on the main looper before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Entering the city also leaves its code, 210, in AppConfig.
        assertEquals(210, AppConfig.cityCode)
    }

    @Test
    fun withoutIntegrationACityWithSubCitiesOffersThemInAMenu() {
        // With isIntegration off, tapping row 1 (开封, which has 兰考县 under it) opens a menu of the
        // city and its sub-city. Choosing 兰考县 saves its code, 211.
        meta("isIntegration", false)
        try {
            val activity = open()
            activity.cityRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView
                    .findViewById<TextView>(R.id.tv_item_city_listview_name).performClick()
            val menu = ShadowDialog.getLatestDialog()
            val texts = ArrayList<String>()
            // collect walks the menu depth first, in child order, so the list follows the order of
            // the menu's views.
            collect(menu.window!!.decorView, texts)
            assertEquals(listOf("开封", "兰考县"), texts)
            val item = find(menu.window!!.decorView, "兰考县")!!
            item.performClick()
            waitFor { PreferenceHelper.getString(app, "CURRENT_CITY_BEAN", "").isNotEmpty() }
            assertEquals(211, savedCity().cityCode)
        } finally {
            // Put back even when an assertion fails, so no later test runs with integration off.
            meta("isIntegration", true)
        }
    }

    @Test
    fun theConfigCentresListsAreLoadedInZyMode() {
        meta("getInfoFromZY", true)
        try {
            // integration: the user's city list, as hot cities, in the server's order
            assertEquals(listOf("定位失败，点击重试", "河南省", "开封", "兰考县", "徐州", "沛县", "溧阳"), names(open()))
            // Each open() builds and loads a new screen, so the flag changed here applies to the
            // second load only.
            meta("isIntegration", false)
            // ZY: the hot cities of loginegova, only the Vue ones shown
            assertEquals(listOf("定位失败，点击重试", "开封"), names(open()))
        } finally {
            meta("getInfoFromZY", false)
            meta("isIntegration", true)
        }
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndATapRetries() {
        // Points the pelrara domain at an address this test expects to fail, so the first load
        // ends on the error view.
        RetrofitUrlManager.getInstance().putDomain("pelrara", "http://127.0.0.1:1/")
        val activity = open()
        assertEquals(View.VISIBLE, activity.errorView.visibility)
        assertEquals(app.getString(R.string.load_cityList_failed), activity.errorView.text.toString())
        // Restoring AppConfig.baseUrl before the tap lets the retry load the full list: the
        // location entry plus three cities, 4 in all.
        RetrofitUrlManager.getInstance().putDomain("pelrara", AppConfig.baseUrl)
        activity.errorView.performClick()
        waitFor { activity.cityList.size > 1 }
        assertEquals(4, activity.cityList.size)
    }

    @Test
    fun aListWithoutLevelTwoCitiesShowsTheSeniorCitiesOfItsCounties() {
        val activity = open()
        // Only a level-3 county is given, so the list shows its senior city 开封 instead; drop(1)
        // skips the location entry.
        activity.showCityList(mutableListOf(CityBean(cityName = "兰考县", cityCode = 211, seniorCode = 210, seniorName = "开封", level = 3, isVue = true)))
        assertEquals(listOf("开封"), names(activity).drop(1))
    }

    /**
     * Depth first in child order, skipping empty texts.
     */
    private fun collect(view: View, texts: MutableList<String>) {
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    /**
     * Returns the first view, depth first, whose text equals text exactly, or null when none does.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
