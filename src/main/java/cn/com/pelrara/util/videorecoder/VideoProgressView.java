/*
 * Recording progress bar that draws a horizontal line from the current progress position to the
 * right edge, so the line shrinks from the left as time passes. startProgress starts a worker
 * thread that advances progress one pixel per step over the given duration and hides the view from
 * the main thread when it reaches the end or when stopProgress clears the playing flag. Width and
 * height come from onMeasure and fix both the line length and the stroke thickness.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进度条，随时间推进绘制一条直线
 */
public class VideoProgressView extends View {
    /**
     * X position where the line starts; written by the worker thread and read by onDraw on the UI
     * thread.
     */
    private int progress = 0;
    private Paint paint;
    private int lineEndX;
    private int lineY;
    private volatile boolean playing;
    /**
     * Bound to the main looper so the worker can change visibility on the UI thread.
     */
    private Handler handler;

    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public VideoProgressView(Context context) {
        this(context, null);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }


    private Paint getDefaultPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The stroke is twice the view height and centered on the bottom edge, so its upper
            // half fills the whole view. The paint is built lazily on the first draw, after
            // measure has set lineY, and is never rebuilt on later size changes.
            paint.setStrokeWidth(this.lineY * 2);
        }
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The line ends at the measured width.
        this.lineEndX = measureWidth(widthMeasureSpec);
        this.lineY = measureHeight(heightMeasureSpec);
        setMeasuredDimension(this.lineEndX, this.lineY);
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Defaults to 200 pixels when unconstrained, capped by the spec size under AT_MOST.
            result = 200;
            if (specMode == View.MeasureSpec.AT_MOST) {
                // Wrap_content
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Defaults to 50 pixels when unconstrained, capped the same way.
            result = 50;
            if (specMode == View.MeasureSpec.AT_MOST) {
                // Wrap_content
                result = Math.min(specSize, result);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 200 and progress 50 draw the line from x 50 to 200.
        canvas.drawLine(this.progress, this.lineY, this.lineEndX, this.lineY, getDefaultPaint());
    }

    /**
     * @param duration 以秒为单位
     */
    public void startProgress(final int duration) {
        this.playing = true;
        this.setVisibility(VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read once, so a later resize does not change the step count of a running
                // animation.
                final int value = lineEndX;
                // 每前进一个像素等待的毫秒数
                int t = (duration * 1000 / value);
                for (int i = 0; i < value; i++) {
                    // On the last pixel or after stopProgress, the view is hidden and the thread
                    // exits; progress is not reset, but the next start begins again at 0.
                    if (i == value - 1 || !playing) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                VideoProgressView.this.setVisibility(INVISIBLE);
                            }
                        });
                        break;
                    }
                    progress = i;
                    // postInvalidate is used because this runs off the UI thread.
                    postInvalidate();
                    SystemClock.sleep(t);
                }
            }
        }).start();

    }

    public void stopProgress() {
        // The worker sees this before its next pixel step, at most one sleep interval later.
        this.playing = false;
    }

}
