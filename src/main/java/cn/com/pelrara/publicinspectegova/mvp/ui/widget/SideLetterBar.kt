/*
 * Draws 27 index labels, "当前" followed by A to Z, in equal vertical slots, and turns a touch's
 * height into one of them. While a finger is down or moving, each event reports the label to the
 * listener and shows it in the overlay TextView, if one is set. Any other action hides the
 * overlay. The listener and the overlay are both optional.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 城市列表右侧的字母索引栏: "当前" 与 A-Z, 触摸时回调所选字母并在浮层中显示
 */
class SideLetterBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val letters = arrayOf("当前") + ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var overlay: TextView? = null
    private var listener: OnLetterChangedListener? = null

    fun setOverlay(overlay: TextView) {
        this.overlay = overlay
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // Each label gets an equal share of the height; a 540 px bar gives 20 px slots.
        val itemHeight = height.toFloat() / letters.size
        // The baseline is shifted by minus half of ascent+descent so each label sits centred in
        // its slot.
        letters.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch y maps to slot y/height*27, clamped so touches above or below the bar pick the
        // first or last label; y=100 on a 540 px bar gives 5, the letter E.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Fires on every down or move event, even when the letter has not changed.
                listener?.onLetterChanged(letters[index])
                overlay?.text = letters[index]
                overlay?.visibility = View.VISIBLE
            }
            else -> overlay?.visibility = View.GONE
        }
        // Returns true for every event so the following MOVE and UP events keep reaching this
        // view.
        return true
    }

    interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }
}
