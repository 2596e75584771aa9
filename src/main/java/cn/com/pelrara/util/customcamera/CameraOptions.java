/*
 * Builds, once per session from the camera's Parameters, the choices a settings screen offers:
 * three picture sizes nearest to SD, HD and full HD, the supported flash and scene modes with
 * Chinese labels, and the preview sizes. The constructor fills each list in turn, and label arrays
 * stay index-aligned with their lists. Chosen indices are not kept here: getPictureSizeIndex and
 * getFlashModeIndex read CameraSettings on every call and clamp the stored value to the list built
 * here.
 */
package cn.com.pelrara.util.customcamera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 照片选项配置<br>
 * 一般的好像默认选择是最高清的
 */
public class CameraOptions {

    /**
     * Shared empty label array for cameras that report no flash or scene modes.
     */
    private static final String[] emptyArray = new String[0];
    /**
     * Selects which stored picture-size setting applies, since front and back are kept apart.
     */
    private boolean isFront;
    private List<Camera.Size> pictureSizes;
    private String[] pictureSizeLabels;
    private List<String> flashModes;
    private String[] flashModeLabels;
    private List<String> sceneModes;
    private String[] sceneModeLabels;
    private List<Camera.Size> previewSizes;

    public CameraOptions(Camera.Parameters parameters, boolean isFront) {
        this.isFront = isFront;
        filterPictureSizes(parameters);
        loadFlashModes(parameters);
        loadSceneModes(parameters);
        loadPreviewSizes(parameters);
    }

    public int getPictureSizeIndex() {
        // Example with three sizes: a stored 2 returns 2, a stored 5 returns 2, and an empty list
        // returns -1.
        return clampIndex(CameraSettings.getPhotoSizeIndex(isFront), pictureSizes.size());
    }

    public int getFlashModeIndex() {
        return clampIndex(CameraSettings.getFlashModeIndex(), flashModes.size());
    }

    public List<Camera.Size> getPictureSizes() {
        return pictureSizes;
    }

    public String[] getPictureSizeLabels() {
        return pictureSizeLabels;
    }

    public String[] getFlashModeLabels() {
        return flashModeLabels;
    }

    public List<String> getFlashModes() {
        return flashModes;
    }

    public String[] getSceneModeLabels() {
        return sceneModeLabels;
    }

    public List<Camera.Size> getPreviewSizes() {
        return previewSizes;
    }

    /**
     * Offers three sizes rather than every supported one. Sizes below 640x480 are dropped first;
     * if that removes all of them, the full list is fetched again so small cameras still get
     * choices.
     */
    private void filterPictureSizes(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null) {
            return;
        }
        //过滤分辨率小于640x480的照片
        for (Iterator<Camera.Size> it = sizes.iterator(); it.hasNext(); ) {
            Camera.Size size = it.next();
            if (size.width < 640 || size.height < 480) {
                it.remove();
            }
        }
        if (sizes.size() == 0) {
            sizes = parameters.getSupportedPictureSizes();
        }
        //分别选取最接近标清、高清、全高清的尺寸
        Camera.Size sdSize = CameraUtils.findClosestSize(sizes, 480, 640);
        Camera.Size hdSize = CameraUtils.findClosestSize(sizes, 720, 1280);
        Camera.Size fullHdSize = CameraUtils.findClosestSize(sizes, 1080, 1920);
        pictureSizes = new ArrayList<>();
        // Order matches the CameraSettings indices 0, 1 and 2 for low, mid and high.
        pictureSizes.add(sdSize);
        pictureSizes.add(hdSize);
        pictureSizes.add(fullHdSize);
        pictureSizeLabels = new String[3];
        pictureSizeLabels[0] = "标清" + "(" + sdSize.width + " X " + sdSize.height + ")";
        pictureSizeLabels[1] = "高清" + "(" + hdSize.width + " X " + hdSize.height + ")";
        pictureSizeLabels[2] = "全高清" + "(" + fullHdSize.width + " X " + fullHdSize.height + ")";
    }

    /**
     * 加载闪光灯模式
     */
    private void loadFlashModes(Camera.Parameters parameters) {
        flashModes = parameters.getSupportedFlashModes();
        // 获取不到时尝试从参数字符串中解析
        if (flashModes == null) {
            // Falls back to parsing the raw comma-separated flash-mode-values string.
            flashModes = CameraUtils.getFlashModes(parameters);
        }
        if (flashModes != null) {
            flashModeLabels = new String[flashModes.size()];
            for (int i = 0; i < flashModes.size(); i++) {
                // Unrecognised modes get the unknown label but are kept, so labels stay aligned
                // with flashModes.
                flashModeLabels[i] = CameraUtils.translateFlashMode(flashModes.get(i));
            }
        } else {
            flashModeLabels = emptyArray;
            flashModes = Collections.emptyList();
        }
    }

    /**
     * 加载照相场景模式
     */
    private void loadSceneModes(Camera.Parameters parameters) {
        sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null) {
            int len = sceneModes.size();
            for (int i = 0; i < len; ++i) {
                String scene = sceneModes.get(i);
                String sceneName = CameraUtils.translateSceneMode(scene, i);
                // Modes that translateSceneMode maps to null are removed in place; i and len step
                // back so the element shifted into slot i is checked next. Example: auto, beach,
                // night becomes auto, night.
                if (sceneName == null) {
                    sceneModes.remove(i);
                    --i;
                    --len;
                }
            }
            // Labels are built only if some mode is left; otherwise sceneModeLabels stays null
            // until the fallback below.
            if (len > 0) {
                sceneModeLabels = new String[sceneModes.size()];
                for (int i = 0; i < sceneModes.size(); ++i) {
                    sceneModeLabels[i] = CameraUtils.translateSceneMode(sceneModes.get(i), i);
                }
            }
        }
        if (sceneModeLabels == null) {
            sceneModeLabels = emptyArray;
        }
        if (sceneModes == null) {
            sceneModes = Collections.emptyList();
        }
    }

    private void loadPreviewSizes(Camera.Parameters parameters) {
        previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes == null) {
            previewSizes = Collections.emptyList();
        }
    }

    /**
     * 数组越界保护(最小0，最大ubound-1)
     */
    private int clampIndex(int index, int ubound) {
        // An empty list gives -1, which callers read as no choice; other values are pulled to the
        // nearest end, e.g. -3 becomes 0 and 7 with ubound 3 becomes 2.
        if (ubound == 0) {
            return -1;
        } else if (index < 0) {
            return 0;
        } else if (index >= ubound) {
            return ubound - 1;
        } else {
            return index;
        }
    }
}
