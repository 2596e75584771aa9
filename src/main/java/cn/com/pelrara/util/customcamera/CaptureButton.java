/*
 * Round shutter view: a click calls the capture listener's onComplete, and drawing shows a light
 * grey ring around a disc that is white, or grey while pressed.
 */
package cn.com.pelrara.util.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照按钮: 圆形快门, 点击后通知拍照
 */
public class CaptureButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int buttonFeatures;
    private CompletionListener captureListener;

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (captureListener != null) {
                    captureListener.onComplete();
                }
            }
        });
    }

    /**
     * 相机模式, 由调用方通过 Intent 传入
     */
    public void setButtonFeatures(int buttonFeatures) {
        this.buttonFeatures = buttonFeatures;
    }

    public void setCaptureListener(CompletionListener captureListener) {
        this.captureListener = captureListener;
    }

    /**
     * 回到可再次拍照的状态
     */
    public void resetState() {
        // Clears the pressed state and redraws, so the inner disc turns white again.
        setPressed(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits the smaller side, so a non-square view still draws a centred circle; the
        // inner disc uses 80% of it, and a 100 px radius leaves a 20 px ring.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(isPressed() ? Color.GRAY : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.8f, paint);
    }
}
