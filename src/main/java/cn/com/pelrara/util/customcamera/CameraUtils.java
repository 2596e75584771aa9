/*
 * Stateless helpers for the camera classes: labelling flash and scene modes, choosing picture and
 * preview sizes, and parsing the raw flash-mode list. A null from translateSceneMode is how
 * CameraOptions decides which scene modes to hide. The two size finders score differently:
 * findClosestSize sums the relative error in width and height, while findBestSize filters by
 * aspect ratio first and then compares the long side.
 */
package cn.com.pelrara.util.customcamera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CameraUtils {

    /**
     * Any value not listed, including null, gets the unknown label.
     */
    public static String translateFlashMode(String flashMode) {
        if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
            return "自动";
        }
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            return "关闭";
        }
        if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            return "开启";
        }
        if (Camera.Parameters.FLASH_MODE_RED_EYE.equals(flashMode)) {
            return "消除红眼";
        }
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            return "持续开启";
        }
        return "未知";
    }

    /**
     * 相机场景模式
     */
    public static String translateSceneMode(String mode, int index) {
        // Returns null for hidden modes and for any unlisted value; the index argument does not
        // change the result.
        if (Camera.Parameters.SCENE_MODE_ACTION.equals(mode)) {
            return "动作";
        }
        if (Camera.Parameters.SCENE_MODE_AUTO.equals(mode)) {
            return "自动";
        }
        if (Camera.Parameters.SCENE_MODE_BARCODE.equals(mode)) {
            return "条码";
        }
        if (Camera.Parameters.SCENE_MODE_BEACH.equals(mode)) {
            return null;
        }
        if (Camera.Parameters.SCENE_MODE_CANDLELIGHT.equals(mode)) {
            return "烛光";
        }
        if (Camera.Parameters.SCENE_MODE_FIREWORKS.equals(mode)) {
            return null;
        }
        if (Camera.Parameters.SCENE_MODE_LANDSCAPE.equals(mode)) {
            return "风景";
        }
        if (Camera.Parameters.SCENE_MODE_NIGHT.equals(mode)) {
            return "夜晚";
        }
        if (Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT.equals(mode)) {
            return "夜晚人像";
        }
        if (Camera.Parameters.SCENE_MODE_PARTY.equals(mode)) {
            return null;
        }
        if (Camera.Parameters.SCENE_MODE_PORTRAIT.equals(mode)) {
            return "肖像";
        }
        if (Camera.Parameters.SCENE_MODE_SNOW.equals(mode)) {
            return null;
        }
        if (Camera.Parameters.SCENE_MODE_SPORTS.equals(mode)) {
            return null;
        }
        if (Camera.Parameters.SCENE_MODE_STEADYPHOTO.equals(mode)) {
            return null;
        }
        if (Camera.Parameters.SCENE_MODE_SUNSET.equals(mode)) {
            return "日落";
        }
        if (Camera.Parameters.SCENE_MODE_THEATRE.equals(mode)) {
            return null;
        }
        return null;
    }

    /**
     * Takes height before width. The score is the sum of relative deviations: for a 1280x720
     * target, 1280x720 scores 0 and 1920x1080 scores 0.5+0.5 = 1.0. Ties keep the earlier size; a
     * null or empty list gives null.
     */
    public static Camera.Size findClosestSize(List<Camera.Size> sizes, int height, int width) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double minRatio = Double.MAX_VALUE;
        int index = -1;
        for (int i = 0; i < sizes.size(); ++i) {
            Camera.Size size = sizes.get(i);
            double ratio = Math.abs((double) size.width / width - 1)
                    + Math.abs((double) size.height / height - 1);
            if (ratio < minRatio) {
                minRatio = ratio;
                index = i;
            }
        }
        return sizes.get(index);
    }

    /**
     * 寻找合适的尺寸
     */
    public static Camera.Size findBestSize(List<Camera.Size> list, int targetWidth, int targetHeight) {
        // The target ratio is compared with each size's short-to-long ratio, so targetWidth is
        // expected to be the smaller side.
        final double ASPECT_TOLERANCE = 0.1;
        final double ASPECT = (double) targetWidth / targetHeight;

        Camera.Size best = null;
        if (list == null) {
            return best;
        }
        double minRatioDiff = Double.MAX_VALUE;
        for (Camera.Size size : list) {
            // Normalises orientation so 1280x720 and 720x1280 compare the same.
            int width = size.width < size.height ? size.width : size.height;
            int height = size.width < size.height ? size.height : size.width;
            double ratio = (double) width / height;
            // The division is in double, so a zero side gives NaN or Infinity rather than an
            // exception, and the height check drops it.
            if (height == 0 || Math.abs(ratio - ASPECT) > ASPECT_TOLERANCE) {
                continue;
            }
            // Among sizes within tolerance, the one whose long side is nearest targetHeight wins;
            // ties keep the first.
            double ratioDiff = Math.abs(height - targetHeight);
            if (ratioDiff < minRatioDiff) {
                best = size;
                minRatioDiff = ratioDiff;
            }
        }
        // If no size matches the aspect ratio, only the nearest long side counts.
        if (best == null) {
            minRatioDiff = Double.MAX_VALUE;
            for (Camera.Size size : list) {
                int height = size.width < size.height ? size.height : size.width;
                double ratioDiff = Math.abs(height - targetHeight);
                if (ratioDiff < minRatioDiff) {
                    best = size;
                    minRatioDiff = ratioDiff;
                }
            }
        }
        return best;
    }

    public static List<String> getFlashModes(Camera.Parameters parameters) {
        return splitList(parameters.get("flash-mode-values"));
    }

    /**
     * Splits on commas without trimming; a null string gives an empty list, never null.
     */
    public static ArrayList<String> splitList(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (str == null) {
            return list;
        }
        StringTokenizer st = new StringTokenizer(str, ",");
        while (st.hasMoreElements()) {
            list.add(st.nextToken());
        }
        return list;
    }
}
