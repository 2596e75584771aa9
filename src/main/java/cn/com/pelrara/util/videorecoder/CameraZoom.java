/*
 * Vertical seek bar whose progress runs from 0 at the bottom to the maximum at the top.
 * Measurement and size changes swap width and height before handing them to the base SeekBar, and
 * onDraw rotates the canvas so the horizontal bar appears upright. Touches are handled entirely
 * here: the vertical touch position is turned into progress, and the listener, kept privately
 * rather than passed to the base class, is called through the notify methods.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖着的拖动条
 */
public class CameraZoom extends AppCompatSeekBar {
    private Drawable thumbDrawable;//设置拖动时的图片
    private SeekBar.OnSeekBarChangeListener seekBarListener; //拖动条监听器，用来刷新画面

    public CameraZoom(Context context) {
        this(context, null);
    }

    public CameraZoom(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public CameraZoom(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * 监听方法
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        // Not forwarded to super, so the base SeekBar's own callbacks never reach the listener;
        // only the notify methods below call it.
        seekBarListener = l;
    }

    void notifyStartTracking() {
        if (seekBarListener != null)
            seekBarListener.onStartTrackingTouch(this);
    }

    void notifyStopTracking() {
        if (seekBarListener != null)
            seekBarListener.onStopTrackingTouch(this);
    }

    void notifyProgressChanged() {
        if (seekBarListener != null)
            seekBarListener.onProgressChanged(this, getProgress(), false);
    }


    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees about the origin moves the content above the view; translating
        // by -height along the rotated axis brings it back into bounds, with the bar's start at
        // the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the bar's length follows
        // the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void setThumb(Drawable thumb) {
        this.thumbDrawable = thumb;
        super.setThumb(thumb);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the size swapped so the base class lays out the track along the tall side.
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                notifyStartTracking();
                updateProgressFromTouch(event);
                // Re-runs the swapped size handling so the base class repositions the thumb for
                // the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event);
                notifyProgressChanged();
                // Keeps a scrolling parent from taking over the gesture while dragging.
                requestParentNoIntercept();
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                updateProgressFromTouch(event);
                notifyStopTracking();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyStopTracking();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Consumes every event while enabled, so the base SeekBar's touch handling never runs.
        return true;
    }

    // 由触摸点的纵坐标换算进度：底部为0，顶部为最大值
    private void updateProgressFromTouch(MotionEvent event) {
        int height = getHeight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int available = height - bottom;
        available -= top;
        int y = (int) event.getY();
        float scale;
        // Touches below the bottom padding give 0 and touches above the top padding give the
        // maximum.
        if (y > height - bottom) {
            scale = 0.0f;
        } else if (y < top) {
            scale = 1.0f;
        } else {
            // Example: height 200, paddings 10 and 10, so available is 180; y = 100 gives (180 -
            // 100 + 10) / 180 = 0.5, half of max.
            scale = (float) (available - y + top) / available;
        }

        // Truncates, so the maximum is reached only at or above the top padding.
        setProgress((int) (scale * getMax()));
    }

    private void requestParentNoIntercept() {
        if (null != getParent())
            getParent().requestDisallowInterceptTouchEvent(true);
    }
}
