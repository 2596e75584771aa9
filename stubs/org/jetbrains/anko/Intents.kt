/*
 * Stand-in for Anko (org.jetbrains.anko, not served): starting an activity with extras.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // Drops other values; Anko also puts Parcelables.
    params.forEach { (key, value) ->
        if (value is Serializable) intent.putExtra(key, value)
    }
    startActivity(intent)
}
