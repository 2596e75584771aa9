/*
 * Stand-in for QMUI (com.qmuiteam:qmui 1.x, not served): a horizontal progress bar that draws the
 * text its generator gives for the current value.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class QMUIProgressBar extends ProgressBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private QMUIProgressBarTextGenerator mTextGenerator;

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        // Attributes for type, colors and text size are ignored; QMUI's bar reads them from XML.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator generator) {
        mTextGenerator = generator;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTextGenerator != null) {
            String text = mTextGenerator.generateText(this, getProgress(), getMax());
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, mTextPaint);
        }
    }

    public interface QMUIProgressBarTextGenerator {
        String generateText(QMUIProgressBar progressBar, int value, int maxValue);
    }
}
