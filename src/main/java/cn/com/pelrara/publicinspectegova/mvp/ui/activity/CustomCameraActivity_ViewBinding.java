/*
 * Binds the twenty-two view fields CustomCameraActivity uses and clears them on unbind. By field
 * name, they cover the CameraView and its panel, flash, shutter CaptureButton, size, shutter sound
 * and camera-switch controls, save, go-on, again and cancel buttons, a photo-count tip, a back
 * button, and a zoom panel holding a CameraZoom. CameraView, CaptureButton and CameraZoom come
 * from the project's own util packages.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.publicinspectegova.R;
import cn.com.pelrara.util.customcamera.CameraView;
import cn.com.pelrara.util.customcamera.CaptureButton;
import cn.com.pelrara.util.videorecoder.CameraZoom;

public final class CustomCameraActivity_ViewBinding implements Unbinder {
  private CustomCameraActivity target;

  /**
   * Lookups run in this order on the UI thread. Any missing id or mismatched type throws and
   * leaves the earlier fields assigned. Each of the three project classes must be the view type
   * inflated for its id, or a superclass of it.
   */
  @UiThread
  public CustomCameraActivity_ViewBinding(CustomCameraActivity target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.camera_SurfaceView, "field 'surfaceView'", CameraView.class);
    target.cameraPanel = Utils.findRequiredViewAsType(source, R.id.camera_panel, "field 'cameraPanel'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.camera_ImageView, "field 'imageView'", ImageView.class);
    target.llytTakePhoto = Utils.findRequiredViewAsType(source, R.id.camera_llytTakePhoto, "field 'llytTakePhoto'", LinearLayout.class);
    target.btnSetFlash = Utils.findRequiredViewAsType(source, R.id.camera_btnSetFlash, "field 'btnSetFlash'", ImageView.class);
    target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.camera_btnTakePhoto, "field 'btnTakePhoto'", CaptureButton.class);
    target.btnSetSize = Utils.findRequiredViewAsType(source, R.id.camera_btnSetSize, "field 'btnSetSize'", LinearLayout.class);
    // Field names and ids differ in places. btnSetSound reads camera_btnSetShutterSound and
    // photoTipIcon reads picture_tip_icon, so search by id when changing the layout.
    target.btnSetSound = Utils.findRequiredViewAsType(source, R.id.camera_btnSetShutterSound, "field 'btnSetSound'", ImageView.class);
    target.btnSwitchCamera = Utils.findRequiredViewAsType(source, R.id.camera_btnSwitchCamera, "field 'btnSwitchCamera'", ImageView.class);
    // llytViewPhoto and photoNumTipLayout are bound as plain View without a cast, so the activity
    // sees only View methods on them.
    target.llytViewPhoto = Utils.findRequiredView(source, R.id.camera_llytViewPhoto, "field 'llytViewPhoto'");
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.camera_btnSave, "field 'btnSave'", LinearLayout.class);
    target.btnGoOn = Utils.findRequiredViewAsType(source, R.id.camera_btnGoOn, "field 'btnGoOn'", LinearLayout.class);
    target.btnAgain = Utils.findRequiredViewAsType(source, R.id.camera_btnAgain, "field 'btnAgain'", LinearLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.camera_btnCancel, "field 'btnCancel'", ImageView.class);
    target.photoNumTipLayout = Utils.findRequiredView(source, R.id.takephoto_numtip_layout, "field 'photoNumTipLayout'");
    target.photoTipIcon = Utils.findRequiredViewAsType(source, R.id.picture_tip_icon, "field 'photoTipIcon'", ImageView.class);
    target.photoNumText = Utils.findRequiredViewAsType(source, R.id.takephoto_num, "field 'photoNumText'", TextView.class);
    target.cameraBack = Utils.findRequiredViewAsType(source, R.id.camera_back, "field 'cameraBack'", ImageView.class);
    // The zoom panel's three containers are all LinearLayouts, bound separately from the
    // CameraZoom control itself.
    target.cameraZoomPanel = Utils.findRequiredViewAsType(source, R.id.camera_zoompanel, "field 'cameraZoomPanel'", LinearLayout.class);
    target.cameraZoomName = Utils.findRequiredViewAsType(source, R.id.camera_zoomname, "field 'cameraZoomName'", LinearLayout.class);
    target.cameraZoomIndex = Utils.findRequiredViewAsType(source, R.id.camera_zoomindex, "field 'cameraZoomIndex'", LinearLayout.class);
    target.cameraZoom = Utils.findRequiredViewAsType(source, R.id.camera_zoom, "field 'cameraZoom'", CameraZoom.class);
  }

  @Override
  public void unbind() {
    // target is cleared first so that a repeated unbind throws. The nulling below must list the
    // same twenty-two fields as the constructor, or views stay referenced after unbind.
    CustomCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.cameraPanel = null;
    target.imageView = null;
    target.llytTakePhoto = null;
    target.btnSetFlash = null;
    target.btnTakePhoto = null;
    target.btnSetSize = null;
    target.btnSetSound = null;
    target.btnSwitchCamera = null;
    target.llytViewPhoto = null;
    target.btnSave = null;
    target.btnGoOn = null;
    target.btnAgain = null;
    target.btnCancel = null;
    target.photoNumTipLayout = null;
    target.photoTipIcon = null;
    target.photoNumText = null;
    target.cameraBack = null;
    target.cameraZoomPanel = null;
    target.cameraZoomName = null;
    target.cameraZoomIndex = null;
    target.cameraZoom = null;
  }
}
