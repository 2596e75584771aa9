/*
 * Reads and writes single values in one private SharedPreferences file, opening it again on every
 * call. The String, Boolean and Int writers use commit, which writes synchronously and returns
 * whether it succeeded. remove uses apply, which returns at once and writes in the background.
 * Getters return the given default when the key is absent.
 */
package cn.com.pelrara.publicinspect.lib.util

import android.content.Context

object PreferenceHelper {

        /**
         * Every method uses this one file name, so all value types share the same key space.
         */
        private val prefsName = "publicinspect"


        fun remove(context: Context, key: String) {
            val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
            editor.remove(key)
            // apply reports no success result, unlike the put methods, which return commit's
            // result.
            editor.apply()
        }


        fun putString(context: Context, key: String, value: String): Boolean {
            val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
            editor.putString(key, value)
            return editor.commit()
        }

        fun putBoolean(context: Context, key: String, value: Boolean): Boolean {
            val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
            editor.putBoolean(key, value)
            return editor.commit()
        }


        /**
         * If the key holds a value of another type, SharedPreferences throws ClassCastException
         * instead of returning the default.
         */
        fun getInt(context: Context, key: String, defaultValue: Int): Int {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(
                key,
                defaultValue
            )
        }

        fun getString(context: Context, key: String, defaultValue: String): String {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(
                key,
                defaultValue
            )
        }


        fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(
                key,
                defaultValue
            )
        }


        fun putInt(context: Context, key: String, value: Int): Boolean {
            val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
            editor.putInt(key, value)
            return editor.commit()
        }


    }
