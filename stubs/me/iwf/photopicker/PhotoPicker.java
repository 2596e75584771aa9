/*
 * Stand-in for PhotoPicker (me.iwf.photopicker, not served): picks pictures from the device's
 * images (PhotoPickerActivity); the chosen paths come back under SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public final class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent mIntent = new Intent();

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mIntent.putExtra("SHOW_CAMERA", showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mIntent.putExtra("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setOpenCamera(boolean openCamera) {
            mIntent.putExtra("OPEN_CAMERA", openCamera);
            return this;
        }

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mIntent.putExtra("MAX_COUNT", photoCount);
            return this;
        }

        public void start(Activity activity) {
            mIntent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(mIntent, REQUEST_CODE);
        }
    }
}
