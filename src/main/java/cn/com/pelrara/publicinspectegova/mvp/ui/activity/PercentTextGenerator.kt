/*
 * Formats a QMUI progress bar label as the current value plus a percent sign, ignoring the
 * maximum.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import com.qmuiteam.qmui.widget.QMUIProgressBar

internal object PercentTextGenerator : QMUIProgressBar.QMUIProgressBarTextGenerator {
    override fun generateText(progressBar: QMUIProgressBar?, value: Int, maxValue: Int): String {
        return value.toString() + "%"
    }
}
