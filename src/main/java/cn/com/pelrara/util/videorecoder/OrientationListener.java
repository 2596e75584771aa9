/*
 * Turns three-axis sensor readings into a coarse orientation of 0, 90 or 180 that callers read
 * through getOrientation. The value keeps its last setting when the device lies flat or the angle
 * falls on a boundary, and is 0 before any reading.
 */
package cn.com.pelrara.util.videorecoder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class OrientationListener implements SensorEventListener {
    private int orientation;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];

        // With x² + y² times 4 at least z², the tilt from flat is at least about 26.6 degrees,
        // since the tangent of that angle is 0.5.
        float magnitude = x * x + y * y;
        int rotation;
        //设备未平放时才计算方向
        if (magnitude * 4 >= z * z) {
            //计算手机旋转的角度，角度从0到360
            float oneEightyOverPi = 57.29577957855f;
            // Example: raw values (9.8, 0, 0) give x = -9.8 and y = 0, an angle of 180, rotation
            // -90, normalized to 270, so orientation becomes 0.
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            rotation = 90 - Math.round(angle);
            //标准我们保持在0至360范围内
            while (rotation >= 360) {
                rotation -= 360;
            }
            while (rotation < 0) {
                rotation += 360;
            }
        } else {
            //设备平放，无法判断方向
            rotation = -1;
        }
        //把角度归到几个定位点，不在范围内时保留上一次的方向
        if (rotation > 45 && rotation < 135) {
            orientation = 180;
        } else if (rotation > 135 && rotation < 225) {
            orientation = 90;
        } else if (rotation > 225 && rotation < 315) {
            orientation = 0;
        } else if ((rotation > 315 && rotation < 360) || (rotation > 0 && rotation < 45)) {
            orientation = 90;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
