/*
 * Reports whether Build.MODEL exactly equals any given name; case matters, and passing no names
 * gives false.
 */
package cn.com.pelrara.util.videorecoder;

import android.os.Build;

import java.util.Arrays;

/**
 * 判断当前设备是否为给定的机型之一
 */
public final class DeviceModelChecker {
    private DeviceModelChecker() {
    }

    public static boolean matchesModel(String... models) {
        return Arrays.asList(models).contains(Build.MODEL);
    }
}
