/*
 * Connects a VideoRecordActivity's view fields to the widgets of an inflated layout and later
 * disconnects them, as a Butter Knife Unbinder. The constructor looks up fourteen views by
 * resource id in source and writes each, cast to its declared type, into the matching field of the
 * target. unbind nulls those same fields and drops the target reference. It can run only once,
 * because a second call throws.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;
import cn.com.pelrara.util.videorecoder.CameraZoom;
import cn.com.pelrara.util.videorecoder.VideoPlayView;
import cn.com.pelrara.util.videorecoder.VideoProgressView;

public final class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the requested class. The quoted field text only feeds that error message, so
    // construction stops at the first bad entry.
    target.btnsWrap = Utils.findRequiredViewAsType(source, R.id.controller_btn_wrap, "field 'btnsWrap'", RelativeLayout.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_btn_start, "field 'btnStart'", Button.class);
    target.btnStop = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_btn_stop, "field 'btnStop'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_btn_cancle, "field 'btnCancel'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_btn_save, "field 'btnSave'", Button.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_fl, "field 'frameLayout'", FrameLayout.class);
    target.cameraZoomPanel = Utils.findRequiredViewAsType(source, R.id.camera_zoompanel, "field 'cameraZoomPanel'", LinearLayout.class);
    target.cameraZoomName = Utils.findRequiredViewAsType(source, R.id.camera_zoomname, "field 'cameraZoomName'", LinearLayout.class);
    target.cameraZoomIndex = Utils.findRequiredViewAsType(source, R.id.camera_zoomindex, "field 'cameraZoomIndex'", LinearLayout.class);
    target.cameraZoom = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_camera_zoom, "field 'cameraZoom'", CameraZoom.class);
    target.videoProgressView = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_progress, "field 'videoProgressView'", VideoProgressView.class);
    target.videoTimer = Utils.findRequiredViewAsType(source, R.id.video_recorder_timer, "field 'videoTimer'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.libVideoRecorder_tv_tips, "field 'tvTips'", TextView.class);
    target.videoPlayView = Utils.findRequiredViewAsType(source, R.id.libPlayVideo_videoView, "field 'videoPlayView'", VideoPlayView.class);
  }

  @Override
  public void unbind() {
    VideoRecordActivity target = this.target;
    // Reading and clearing this.target first makes a repeated unbind throw instead of touching the
    // activity's fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no widget references, and reading any of these fields gives
    // null.
    target.btnsWrap = null;
    target.btnStart = null;
    target.btnStop = null;
    target.btnCancel = null;
    target.btnSave = null;
    target.frameLayout = null;
    target.cameraZoomPanel = null;
    target.cameraZoomName = null;
    target.cameraZoomIndex = null;
    target.cameraZoom = null;
    target.videoProgressView = null;
    target.videoTimer = null;
    target.tvTips = null;
    target.videoPlayView = null;
  }
}
