/*
 * Keeps one process-wide controller that finds the device's front and back cameras, opens one at a
 * time on a background thread, sets it up for portrait JPEG capture and shows its preview in a
 * SurfaceView. Each camera is wrapped in a CameraSession built when the controller is created, and
 * discovery is retried later if that produced nothing. open picks the first session with the
 * requested facing. openSession then opens the hardware camera, applies parameters, sets the
 * display orientation and starts the preview, and posts success or failure to the main thread. The
 * previewing flag drops a second open while one is running, and currentSession records the last
 * session whose open finished without an exception, for reopen and closeCurrent. ScreenSize should
 * be set up from an Activity before opening, so preview sizing uses the real display size.
 */
package cn.com.pelrara.util.customcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.lib.PublicApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 照相机控制器<br>
 */
public class CameraController {

    /**
     * 相机屏幕分辨率
     */
    public static class ScreenSize {

        /**
         * Cached display size, -1 until initScreenSize runs; static, so every caller shares it.
         */
        private static int width = -1;
        private static int height = -1;

        /**
         * Reads the default display only on the first call; later calls with any Activity keep
         * those values, so a later rotation is not picked up.
         */
        public static void initScreenSize(Activity activity) {
            if (width < 0 || height < 0) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                width = display.getWidth();
                height = display.getHeight();
            }
        }

        @SuppressWarnings("unused")
        public static int getWidth() {
            // Falls back to 720 by 1280 while the size is unset, so preview sizing still has a
            // portrait target.
            return width > 0 ? width : 720;
        }

        @SuppressWarnings("unused")
        public static int getHeight() {
            return height > 0 ? height : 1280;
        }
    }

    /**
     * 打开手机摄像头的回调函数
     */
    public interface OpenCallback {
        /**
         * 手机摄像头打开成功触发的回调函数
         */
        void onSuccess(CameraSession camera, int id);

        /**
         * 手机摄像头打开失败触发的回调函数
         */
        void onFailure(int id);
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * controller.
     */
    private static volatile CameraController instance;

    public static CameraController getInstance() {
        if (instance == null) {
            synchronized (CameraController.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new CameraController();
                }
            }
        }
        return instance;
    }

    /**
     * One session per back or front camera, in camera-id order; filled once and never cleared, so
     * sessions and their cached options outlive single opens.
     */
    private List<CameraSession> sessions = new ArrayList<>();
    /**
     * Volatile because the opening thread writes it and callers such as reopen and closeCurrent
     * read it.
     */
    private volatile CameraSession currentSession;
    /**
     * Set before the worker thread starts and cleared in its finally block; an open call made
     * while another is running is dropped without any callback.
     */
    private volatile boolean previewing = false;
    /**
     * Main-looper handler so OpenCallback results always arrive on the UI thread.
     */
    private Handler mainHandler;

    private CameraController() {
        mainHandler = new Handler(Looper.getMainLooper());
        initSessions();
    }

    /**
     * 通过手机自带的接口找到手机摄像头并创建相机会话
     */
    private void initSessions() {
        // Returns early once populated, so findSession can safely call this again when earlier
        // discovery found nothing.
        if (sessions.size() > 0) {
            return;
        }
        try {
            // Built in a temporary list so an exception partway through adds nothing to sessions.
            List<CameraSession> temp = new ArrayList<>();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                // 判断是后置相机还是前置相机
                CameraSession session = new CameraSession();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // Cameras with any other facing value get no session.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                        || info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    session.setCameraId(i);
                    session.setCameraInfo(info);
                    temp.add(session);
                }
            }
            sessions.addAll(temp);
        } catch (Exception ex) {
            // Only logged; sessions stays empty and the next findSession tries discovery again.
            Log.e("[CameraController]", "initCameraSession: " + ex.toString(), ex);
        }
    }

    /**
     * 手机打开摄像头
     */
    public void open(boolean frontFacing, SurfaceView surfaceView, OpenCallback callback) {
        // Passes task id 1, which the callback gets back; reopen passes 2, so a listener can tell
        // the two apart.
        open(frontFacing, surfaceView, callback, 1);
    }

    /**
     * 手机打开摄像头
     */
    public void open(boolean frontFacing, SurfaceView surfaceView, OpenCallback callback, int taskId) {
        CameraSession cameraSession = findSession(frontFacing);
        // With no camera of the requested facing nothing happens and the callback is never called.
        if (cameraSession != null) {
            openSession(cameraSession, surfaceView, callback, taskId);
        }
    }

    /**
     * 查找CameraSession
     */
    private CameraSession findSession(boolean frontFacing) {
        if (sessions.size() == 0) {
            initSessions();
        }
        // Returns the first match, so with several cameras of one facing the lowest id is used.
        for (CameraSession session : sessions) {
            if (frontFacing == session.isFrontFacing()) {
                return session;
            }
        }
        return null;
    }

    public void openSession(final CameraSession session, final SurfaceView surfaceView,
                            final OpenCallback callback, final int taskId) {
        // Returns without calling the callback while another open is in flight.
        if (previewing) {
            return;
        }
        // A null session or holder also returns silently; previewing stays false here.
        if (session == null || surfaceView.getHolder() == null) {
            return;
        }
        // Set on the calling thread before the worker starts, so a call that comes right after
        // this one already sees it.
        previewing = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A session still holding a camera from an earlier open reuses it rather than
                // calling Camera.open again.
                Camera camera = session.getCamera();
                try {
                    if (camera == null) {
                        camera = Camera.open(session.getCameraId());
                        session.setCamera(camera);
                    }
                    // Parameter errors are logged but not fatal, so the preview still starts with
                    // the camera's defaults.
                    try {
                        configParameters(session);
                    } catch (Exception ex) {
                        Log.e("[CameraController]", "configCameraParameters err", ex);
                    }
                    startPreview2(session, surfaceView);
                    // Reached only when opening and starting the preview threw nothing.
                    currentSession = session;
                } catch (Exception ex) {
                    Log.e("[CameraController]", "open camera err: " + session.isFrontFacing(), ex);
                    session.setCamera(null);
                    // Releases the hardware camera so a later open can get it again.
                    if (camera != null) {
                        camera.release();
                    }
                } finally {
                    // Cleared in finally, so a failed open never leaves the controller unable to
                    // open again.
                    previewing = false;
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success is judged by whether the session holds a camera when
                                // this runnable runs on the main thread, not by whether the worker
                                // threw.
                                if (session.getCamera() != null) {
                                    callback.onSuccess(session, taskId);
                                } else {
                                    callback.onFailure(taskId);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Switches facing: releases the current session and opens the opposite facing with task id 2.
     * With no current session, frontFacing stays false, so the front camera is opened.
     */
    public void reopen(SurfaceView surfaceView, OpenCallback callback) {
        boolean frontFacing = false;
        if (currentSession != null) {
            frontFacing = currentSession.isFrontFacing();
            currentSession.release();
            currentSession = null;
        }
        open(!frontFacing, surfaceView, callback, 2);
    }

    /**
     * Edits the session's cached Parameters and pushes them once at the end through
     * applyParameters; the session must already hold a camera, since getParameters returns null
     * without one.
     */
    private void configParameters(CameraSession session) {
        Camera.Parameters parameters = session.getParameters();
        parameters.set("orientation", "portrait");

        // Sets the JPEG rotation to 90 degrees, matching the portrait orientation set just above.
        parameters.setRotation(90);
        if (parameters.isZoomSupported()) {
            // Zoom 0 means no zoom in this API, so 1 is one step in.
            parameters.setZoom(1);
        }

        List<Camera.Size> list = parameters.getSupportedPreviewSizes();
        // Picks a size only when there are at least two; with a single size the camera default is
        // kept.
        if (list != null && list.size() > 1) {
            // Example: with ScreenSize unset the target is 720 by 1280, so a 1280x720 preview size
            // matches both the aspect ratio and the long side exactly.
            Camera.Size previewSize = CameraUtils.findBestSize(list, ScreenSize.getWidth(), ScreenSize.getHeight());
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(85);

        //设置照片大小
        CameraOptions options = session.getOptions();
        // Clamped index from the user settings; -1 means there are no picture sizes, and the
        // camera default is kept.
        int photoSizeIndex = options.getPictureSizeIndex();
        if (photoSizeIndex >= 0) {
            Camera.Size size = options.getPictureSizes().get(photoSizeIndex);
            parameters.setPictureSize(size.width, size.height);
        }
        // 设置闪光灯模式(自动，关闭，打开，消除红眼，持续开启);
        if (options.getFlashModes().size() > 0) {
            // The stored index is clamped to the list, so a value past the end selects the last
            // mode.
            String flashMode = options.getFlashModes().get(options.getFlashModeIndex());
            parameters.set("flash-mode", flashMode);
        }
        //设置场景模式, 例如肖像，日落，加强人像物影像清晰度等模式
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null && !sceneModes.isEmpty()) {
            // Prefers auto scene mode, else the first supported mode.
            if (sceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            } else {
                parameters.setSceneMode(sceneModes.get(0));
            }
        }
        // 设置对焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && !focusModes.isEmpty()) {
            // Prefers continuous-picture focus, else the first supported mode.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                parameters.setFocusMode(focusModes.get(0));
            }
        }
        // If the camera rejects the set, applyParameters catches it and refetches, so the camera
        // keeps its previous settings.
        session.applyParameters();
    }

    /**
     * Runs on the opening thread: binds the surface, then sets the display orientation, then
     * starts the preview.
     */
    private void startPreview2(CameraSession session, SurfaceView surfaceView) {
        try {
            session.getCamera().setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException ex) {
            Log.e("[CameraController]", "startPreview():: setPreviewDisplay failed.", ex);
            // This runs on the opening thread, so the toast is shown from the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(PublicApp.instance.getContext(), "启动相机预览失败！", Toast.LENGTH_SHORT).show());
            return;
        }
        // 调整相机显示方向
        setDisplayOrientation(surfaceView.getContext(), session.getCameraId(), session.getCamera());
        // 在holder适当的指定显示图像
        session.getCamera().startPreview();
    }

    /**
     * 调整相机显示的方向
     */
    private void setDisplayOrientation(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The SurfaceView's context must be an Activity; otherwise this cast throws, and
        // openSession treats that as a failed open.
        Activity activity = (Activity) context;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // Turns the display rotation constant into degrees; an unknown value leaves 0.
        switch (rotation) {
            //竖屏
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            //反方向竖屏
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        Camera.getCameraInfo(cameraId, info);
        int result;

        //前置相机
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: adds the display rotation, then takes the inverse angle because the
            // front preview is mirrored. Example: sensor 270, display 90 gives (270+90)%360 = 0,
            // then (360-0)%360 = 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        }
        //后置相机
        else {
            // Back camera: subtracts, with +360 keeping the result non-negative. Example: sensor
            // 90 and display 270 give (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 释放当前相机
     */
    public void closeCurrent() {
        // Releases the camera but leaves currentSession set, unlike closeAll.
        closeSession(currentSession);
    }

    /**
     * 释放相机
     */
    public void closeSession(CameraSession session) {
        if (session != null) {
            session.release();
        }
    }

    /**
     * 释放所有的相机
     */
    public void closeAll() {
        // Releases every session's camera; the sessions and their options stay for the next open.
        for (CameraSession session : sessions) {
            closeSession(session);
        }
        currentSession = null;
    }

    public CameraSession getCurrentSession() {
        return currentSession;
    }
}
