/*
 * Draws a sine wave across the view's width and animates it by advancing phase by 0.3 per frame,
 * redrawing every 50 ms while visible.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 录音时的波形: 可见时持续移动的正弦波
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E6FD9")
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val path = Path()
    private var phase = 0.0

    override fun onDraw(canvas: Canvas) {
        path.reset()
        val middle = height / 2f
        for (x in 0..width step 4) {
            // Amplitude is 60% of half the height, and x/40 gives a period of about 251 px; points
            // are taken every 4 px.
            val y = middle + middle * 0.6f * Math.sin(x / 40.0 + phase).toFloat()
            if (x == 0) path.moveTo(0f, y) else path.lineTo(x.toFloat(), y)
        }
        canvas.drawPath(path, paint)
        phase += 0.3
        // A frame is scheduled only while VISIBLE, so hiding the view stops the loop and a later
        // redraw restarts it.
        if (visibility == VISIBLE) postInvalidateDelayed(50)
    }
}
