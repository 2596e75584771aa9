/*
 * Robolectric tests for library helpers: speech-result parsing, theme choice, preference storage,
 * and the Gson mapping of CityBean's numeric server flags. Each test runs against the Robolectric
 * application, whose stored preferences start empty in every test.
 */
package cn.com.pelrara.publicinspect.lib.util

import android.app.Application
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibUtilTest {

    private val context: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun speechResultJoinsWordsAndStopsAtNomatch() {
        // The expected result "打开地图" has no "后" from the third entry, so the output ends where the
        // nomatch word appears; text that is not JSON gives an empty string.
        val json = """{"ws":[{"cw":[{"w":"打开"}]},{"cw":[{"w":"地图"},{"w":"nomatch:noise"}]},{"cw":[{"w":"后"}]}]}"""
        assertEquals("打开地图", SpeechResultParser.parseResult(json))
        assertEquals("", SpeechResultParser.parseResult("not json"))
    }

    @Test
    fun themeDefaultsToBlueAndKeepsTheSavedOne() {
        // With nothing saved, the blue theme is current.
        assertTrue(ThemeManager.isBlueTheme(context))
        assertEquals("blue", ThemeManager.getCurrentThemeName(context))
        ThemeManager.setTheme(context, ThemeManager.getDarkBlueThemeId())
        assertFalse(ThemeManager.isBlueTheme(context))
        assertEquals("darkblue", ThemeManager.getCurrentThemeName(context))
        // An unknown theme id such as 5 has no name.
        assertNull(ThemeManager.getThemeName(5))
    }

    @Test
    fun preferencesStoreReadAndRemove() {
        // A key that has not been stored returns the given default.
        assertEquals("none", PreferenceHelper.getString(context, "CURRENT_CITY_BEAN", "none"))
        assertTrue(PreferenceHelper.putString(context, "CURRENT_CITY_BEAN", "{}"))
        PreferenceHelper.putInt(context, "count", 3)
        PreferenceHelper.putBoolean(context, "entered", true)
        assertEquals("{}", PreferenceHelper.getString(context, "CURRENT_CITY_BEAN", ""))
        assertEquals(3, PreferenceHelper.getInt(context, "count", 0))
        assertTrue(PreferenceHelper.getBoolean(context, "entered", false))
        // After remove, the getter falls back to its default again.
        PreferenceHelper.remove(context, "CURRENT_CITY_BEAN")
        assertEquals("", PreferenceHelper.getString(context, "CURRENT_CITY_BEAN", ""))
    }

    @Test
    fun flagAdapterReadsServerFlagsAndRoundTrips() {
        val gson = Gson()
        // izy, iv and it arrive as 0, 1 or null; the flag mapping turns 0 into false and 1 into
        // true.
        val city = gson.fromJson("""{"cn":"城","cc":1,"izy":0,"iv":1,"it":null}""", CityBean::class.java)
        assertFalse(city.isZY)
        assertTrue(city.isVue)
        assertFalse(city.isDebug) // null keeps the default
        val json = gson.toJson(city)
        // Serialising writes the flags back as numbers, not booleans, and reading that JSON again
        // gives an equal bean.
        assertTrue(json.contains("\"izy\":0") && json.contains("\"iv\":1"))
        assertEquals(city, gson.fromJson(json, CityBean::class.java))
    }
}
