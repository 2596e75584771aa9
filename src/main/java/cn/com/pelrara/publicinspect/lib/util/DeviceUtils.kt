/*
 * Derives a device identifier string from telephony and settings values, or uses a random UUID
 * when reading them throws. DeviceUtils.getDeviceId only forwards to the Context extension.
 */
package cn.com.pelrara.publicinspect.lib.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.UUID

@SuppressLint("MissingPermission")
fun Context.getDeviceUuid(): String {
    val uniqueId: String
    uniqueId = try {
        val tm =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Prefixing "" turns a null result into the text "null" instead of failing, so the hashing
        // below still runs.
        val tmDevice = "" + tm.getDeviceId()
        val tmSerial = "" + tm.getSimSerialNumber()
        val androidId: String = "" + Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The high half comes from the ANDROID_ID hash; the low half puts the device-id hash in
        // the upper 32 bits, OR'd with the serial hash.
        val deviceUuid =
            UUID(
                androidId.hashCode().toLong(),
                tmDevice.hashCode().toLong() shl 32 or tmSerial.hashCode().toLong()
            )
        val uuid = deviceUuid.toString()
        LogUtil.d(
            "--getMyUUID tmDevice=" + tmDevice + ",tmSerial=" + tmSerial
            + ",androidId=" + androidId + ",uniqueId=" + uuid
        )
        uuid
    } catch (e: Exception) {
        // Any exception, such as a failed cast or a denied read, gives a fresh random UUID, so the
        // result can then differ between calls.
        UUID.randomUUID().toString()
    }
    LogUtil.d("--getMyUUID uniqueId=$uniqueId")
    return uniqueId
}

object DeviceUtils {
    fun getDeviceId(context: Context): String = context.getDeviceUuid()
}
