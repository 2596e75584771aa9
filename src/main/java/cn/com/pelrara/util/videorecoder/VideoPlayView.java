/*
 * VideoView whose measured size is exactly the public videoWidth and videoHeight, ignoring the
 * parent's constraints. Both default to 0, so the view measures empty until they are set, and
 * setting them does not by itself trigger a new measure pass.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayView extends VideoView {

    public int videoWidth = 0;

    public int videoHeight = 0;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(videoWidth, videoHeight);
    }

}
