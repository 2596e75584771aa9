package cn.com.pelrara.publicinspectegova

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The text views under [root], as a user reads them. */
fun texts(root: View): List<TextView> = when (root) {
    is TextView -> listOf(root)
    is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    else -> emptyList()
}

/** The user pressing what shows exactly [text] under [root]. */
fun tap(root: View, text: String) = texts(root).first { it.text.toString() == text }.performClick()
