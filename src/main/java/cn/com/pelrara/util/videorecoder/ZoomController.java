/*
 * Connects a CameraZoom bar to the camera's zoom and draws a column of tick marks and value labels
 * beside it. setupTicks clears and rebuilds both label columns, sets the bar's maximum and derives
 * zoomRatio, the number of zoom levels per tick. setCamera installs a listener that applies each
 * progress value to the current session from CameraController or, without one, to the Camera's
 * parameters, then colors red the tick whose scaled id matches the progress. setupTicks reads the
 * bar's height, so it needs the bar laid out first.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.pelrara.util.customcamera.CameraController;
import cn.com.pelrara.util.customcamera.CameraSession;

public class ZoomController {
    private LinearLayout rootLayout;
    private CameraZoom zoomBar;
    private Camera camera;
    private LinearLayout tickLabels;
    private LinearLayout valueLabels;
    private Context context;
    /**
     * Zoom levels per tick, set by setupTicks; until then 1, so tick ids compare directly with
     * progress.
     */
    private double zoomRatio = 1f;

    /**
     * 管理拖动条放大缩小的类
     *
     * @param context        环境
     * @param rootLayout     视图的跟节点
     * @param valueLabels    刻度的值
     * @param tickLabels     刻度的布局
     * @param areaDesignator 滚动条拖动区
     */
    public ZoomController(Context context, LinearLayout rootLayout, LinearLayout valueLabels,
                          LinearLayout tickLabels, CameraZoom areaDesignator) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.valueLabels = valueLabels;
        this.tickLabels = tickLabels;
        this.zoomBar = areaDesignator;
    }

    /**
     * 设置相机属性
     *
     * @param camera
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        // The listener is installed only once a camera is given; without this call, moving the bar
        // changes nothing.
        this.zoomBar.setOnSeekBarChangeListener(new ZoomListener());
    }

    private class ZoomListener implements SeekBar.OnSeekBarChangeListener {

        private CameraSession getCurrentSession() {
            return CameraController.getInstance().getCurrentSession();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The session takes precedence; with neither a session nor a camera, only the tick
            // colors update.
            CameraSession cameraSession = getCurrentSession();
            if (cameraSession != null) {
                cameraSession.setZoom(progress);

            } else if (camera != null) {
                Camera.Parameters param = camera.getParameters();
                param.setZoom(progress);
                camera.setParameters(param);
            }


            // Any exception, such as a child that is not a TextView, is swallowed and can leave
            // the colors partly updated.
            try {
                int max = tickLabels.getChildCount();
                for (int i = 0; i < max; i++) {
                    TextView tick = (TextView) tickLabels.getChildAt(i);
                    // Example: length 30 and 10 ticks give a ratio of 3, so tick id 4 turns red at
                    // progress 12 and no tick is red at progress 13.
                    if ((int) (tick.getId() * zoomRatio) == progress) {
                        tick.setTextColor(Color.RED);
                    } else {
                        tick.setTextColor(Color.WHITE);
                    }
                }
            } catch (Exception e) {
            }


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Hiding affects only the root layout, while showing also makes both label columns visible and
     * redraws.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(View.VISIBLE);
            valueLabels.setVisibility(View.VISIBLE);
            tickLabels.setVisibility(View.VISIBLE);
            rootLayout.postInvalidate();
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏zoomController
     */
    public void hideControls() {
        setControlsVisible(false);
    }


    /**
     * 显示zoomController
     */
    public void showControls() {
        setControlsVisible(true);
    }

    /**
     * 设置拖动条以及刻度的相关属性
     *
     * @param enable 是否显示缩放控制控件
     * @param length 缩放级别的最大值
     */
    public void setupTicks(Boolean enable, int length) {
        // Cleared before the enable check, so a disabled call leaves both columns empty.
        valueLabels.removeAllViews();
        tickLabels.removeAllViews();
        if (!enable) return;

        // Zero before the bar has been laid out, which gives every label a height of 0.
        int height = zoomBar.getHeight();

        int max = 10; // 刻度数
        // At most 10 ticks, fewer when the zoom range is shorter.
        if (max > length) max = length;

        zoomBar.setProgress(1);
        zoomBar.setMax(length);
        // Example: height 550 and 10 ticks give ceil(550 / 11) = 50 pixels per label, one row for
        // each of the max + 1 labels.
        int tHeight = (int) Math.ceil((double) height / (max + 1));
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                tHeight);
        ll.setMargins(0, 0, 5, 0);
        // Example: length 30 with 10 ticks gives 3.0; length 6 with 6 ticks gives 1.0.
        zoomRatio = (double) length / (double) max;


        // Built from the highest index down, so the top child has id max and child index k holds
        // id max - k.
        for (int i = max; i >= 0; i--) {
            TextView tick = new TextView(context);
            TextView val = new TextView(context);
            // Odd ticks get a short mark and a blank value; even ticks get a long mark and a label
            // of 1 + 0.2 × i, such as "1.0X" for i = 0, whatever the zoom range.
            if (i % 2 != 0) {
                tick.setText("-");
                val.setText(" ");
            } else {
                tick.setText("一");
                val.setText(String.valueOf(1 + 0.2 * i) + "X");
            }

            // The id is the tick index the listener scales by zoomRatio to match progress.
            tick.setId(i);
            tick.setTextColor(Color.WHITE);
            val.setTextColor(Color.WHITE);
            tick.setLayoutParams(ll);
            val.setLayoutParams(ll);
            valueLabels.addView(val);
            tickLabels.addView(tick);
        }
        // Child index length exists only when length is at most 10; it is then the bottom tick
        // with id 0, which turns red. Otherwise getChildAt returns null and no tick is
        // highlighted.
        if (tickLabels.getChildAt(length) != null) {
            TextView ct = (TextView) tickLabels.getChildAt(length);
            ct.setTextColor(Color.RED);
        }

        // enable is always true here, since the disabled case returned earlier, so this shows the
        // controls.
        setControlsVisible(enable);
    }
}
