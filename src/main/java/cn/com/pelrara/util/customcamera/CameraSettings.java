/*
 * Persists the user's camera choices in a private SharedPreferences file: a picture-size index per
 * facing, a flash-mode index and a shutter-sound switch. The file is opened once in a static
 * initializer through PublicApp's context, so the app instance must exist before this class is
 * first used. Indices are stored raw; CameraOptions clamps them.
 */
package cn.com.pelrara.util.customcamera;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.pelrara.publicinspect.lib.PublicApp;

/**
 * Description: 照相设置<br>
 */
public class CameraSettings {

    private static SharedPreferences preferences;

    static {
        preferences = PublicApp.instance.getContext().getSharedPreferences("CameraActivity_Setting", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("all")
    public static int getPhotoSizeIndex(boolean isFront) {
        //-- index: 0-low, 1-mid, 2-high
        return preferences.getInt(isFront ? "Index_PhotoSize_Front_v2" : "Index_PhotoSize_Back_v2", 2);
    }

    @SuppressWarnings("all")
    public static int getFlashModeIndex() {
        // Defaults to the first supported flash mode.
        return preferences.getInt("Index_FlashMode", 0);
    }

    @SuppressWarnings("all")
    public static boolean isShutterSoundEnabled() {
        return preferences.getBoolean("ShutterSound", true);
    }

    @SuppressWarnings("all")
    public static void setPhotoSizeIndex(boolean isFront, int index) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        preferences.edit().putInt(isFront ? "Index_PhotoSize_Front_v2" : "Index_PhotoSize_Back_v2", index).apply();
    }

    @SuppressWarnings("all")
    public static void setFlashModeIndex(int index) {
        preferences.edit().putInt("Index_FlashMode", index).apply();
    }

    @SuppressWarnings("unused")
    public static void setShutterSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean("ShutterSound", enabled).apply();
    }
}
