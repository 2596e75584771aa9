/*
 * Stand-in for Anko (org.jetbrains.anko, not served): the click listener the app sets.
 */
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
