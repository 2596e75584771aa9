/*
 * Wraps one camera by id: its CameraInfo, the open Camera, a cached Parameters object and the
 * CameraOptions built from it. Parameters are fetched lazily once a camera is attached and then
 * reused: setters change the cached object and push it with applyParameters. release drops both
 * the camera and the cached parameters, so the next open fetches them again, while options are
 * built only once per session. The session also serves as the preview callback and keeps the
 * latest frame.
 */
package cn.com.pelrara.util.customcamera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

public class CameraSession implements Camera.PreviewCallback {

    private int cameraId;
    /**
     * Null until setCamera gets a camera, and again after release.
     */
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private CameraOptions options;
    /**
     * Filled lazily by getParameters and reset by release or a rejected push.
     */
    private Camera.Parameters parameters;
    /**
     * 预览帧
     */
    private byte[] previewFrame;
    private boolean zoomSupported = false;
    private int maxZoom = 0;
    /**
     * 照片旋转角度，默认90度
     */
    private int rotation = 90;

    private Bitmap bitmap = null;
    private boolean mirrored = false;

    public CameraSession() {

    }

    /**
     * Needs cameraInfo set first; without setCameraInfo this throws.
     */
    public boolean isFrontFacing() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Null is ignored, so only release detaches a camera; a non-null camera triggers
     * getParameters, which builds options at once.
     */
    public void setCamera(Camera camera) {
        if (camera != null) {
            this.camera = camera;
            getParameters();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCameraInfo(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Synchronized because the opening thread and UI-side setters both use it. Options are created
     * on the first successful fetch only, so they reflect the first camera attached.
     */
    public synchronized Camera.Parameters getParameters() {
        if (parameters == null && camera != null) {
            parameters = camera.getParameters();
            if (options == null) { // 只初始化一次
                options = new CameraOptions(parameters, isFrontFacing());
            }
            zoomSupported = parameters.isZoomSupported();
            maxZoom = parameters.getMaxZoom();
        }
        return parameters;
    }

    /**
     * On rejection the cache is dropped and refetched from the camera, so it matches what the
     * camera really uses and the failed change is discarded.
     */
    public synchronized boolean applyParameters() {
        if (camera == null) {
            return false;
        }
        try {
            camera.setParameters(parameters);
            return true;
        } catch (Exception ex) {
            parameters = null;
            getParameters();
            Log.e("[CameraController]", "set parameters fail", ex);
            return false;
        }
    }

    /**
     * Can still return null while no camera has been attached.
     */
    public CameraOptions getOptions() {
        if (options == null) {
            getParameters();
        }
        return options;
    }

    /**
     * Stops callbacks and preview first; an error there is logged and the camera is still
     * released.
     */
    public void release() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ex) {
                Log.e("[CameraSession]", "stopPreview error", ex);
                ex.printStackTrace();
            }
            camera.release();
            camera = null;
            parameters = null;
        }
    }

    /**
     * False until options exist, that is until a camera has been attached once.
     */
    public boolean hasFlashModes() {
        return options != null && options.getFlashModes().size() > 0;
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutter, raw, jpeg);
        }
    }

    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    /**
     * Each setter does nothing until parameters are cached, and pushes its change at once.
     */
    public void setFlashMode(String flashMode) {
        if (parameters != null) {
            parameters.setFlashMode(flashMode);
            applyParameters();
        }
    }

    public void setPictureSize(Camera.Size size) {
        if (parameters != null) {
            parameters.setPictureSize(size.width, size.height);
            applyParameters();
        }
    }

    public void setPreviewSize(int width, int height) {
        if (parameters != null) {
            parameters.setPreviewSize(width, height);
            applyParameters();
        }
    }

    public void setRotation(int rotation) {
        if (parameters != null) {
            parameters.setRotation(rotation);
            applyParameters();
            this.rotation = rotation;
        }
    }

    public void setZoom(int zoom) {
        // Ignored unless the camera reported zoom support when parameters were fetched.
        if (parameters != null && zoomSupported) {
            parameters.setZoom(zoom);
            applyParameters();
        }
    }

    /**
     * Registers this session as the preview callback after starting, so onPreviewFrame keeps
     * previewFrame current.
     */
    public void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
                camera.setPreviewCallback(this);
            } catch (Exception ex) {
                Log.e("[CameraSession]", "startPreview", ex);
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Keeps only the latest frame, replacing the previous reference.
        previewFrame = data;
    }
}
