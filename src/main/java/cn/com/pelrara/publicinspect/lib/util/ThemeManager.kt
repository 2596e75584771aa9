/*
 * Stores the selected theme id as an int in the "multiple_theme" preferences and maps ids 1 to 4
 * to the names blue, brown, orange and darkblue. setTheme writes the id. getCurrentThemeName and
 * isBlueTheme read it back and treat a missing value as blue.
 */
package cn.com.pelrara.publicinspect.lib.util

import android.content.Context
import android.content.SharedPreferences

object ThemeManager {

    private val themeKey = "theme_current"
    //蓝色
    private val blueTheme = 1
    //褐色
    private val brownTheme = 2
    //橙色
    private val orangeTheme = 3
    //深蓝色
    private val darkBlueTheme = 4



    fun getBlueThemeId(): Int {
        return blueTheme;
    }

    fun getBrownThemeId(): Int {
        return brownTheme;
    }

    fun getOrangeThemeId(): Int {
        return orangeTheme;
    }

    fun getDarkBlueThemeId(): Int {
        return darkBlueTheme;
    }


    /**
     * Opens the preferences on each call; setTheme and getSavedTheme both go through it.
     */
    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("multiple_theme", Context.MODE_PRIVATE);
    }

    /**
     * 设置当前主题
     */
    fun setTheme(context: Context, theme: Int) {
        // commit writes synchronously, so a read right after setTheme sees the new id. Any int is
        // accepted, including ids that have no name.
        getPrefs(context).edit().putInt(themeKey, theme).commit();
    }


    /**
     * 获取保存的主题，默认为蓝色
     */
    private fun getSavedTheme(context: Context): Int {
        return getPrefs(context).getInt(themeKey, blueTheme);
    }

    /**
     * 根据主题id获取主题名称
     */
    fun getThemeName(themeId: Int): String? {
        if (themeId == blueTheme) {
            return "blue";
        }
        if (themeId == brownTheme) {
            return "brown";
        }
        if (themeId == orangeTheme) {
            return "orange";
        }
        if (themeId == darkBlueTheme) {
            return "darkblue";
        }
        // Any id outside 1 to 4, for example 0, gives null.
        return null;
    }

    /**
     * 获取当前主题名称
     */
    fun getCurrentThemeName(context: Context): String? {
        // Repeats getThemeName's mapping, so both must change together when a theme is added.
        val theme = getSavedTheme(context)
        if (theme == blueTheme) {
            return "blue";
        }
        if (theme == brownTheme) {
            return "brown";
        }
        if (theme == orangeTheme) {
            return "orange";
        }
        if (theme == darkBlueTheme) {
            return "darkblue";
        }
        return null;
    }


    fun isBlueTheme(context: Context): Boolean {
        val theme = getSavedTheme(context)
        return theme == blueTheme;
    }

}
