/*
 * Reports the device's network state as a label-to-value map for display alongside other checks.
 * check() takes the ConnectivityManager from the application context, records every network type
 * it knows and then the active network, and writes the status key last from the connected flag.
 * The flag starts true and is only ever set to false, so once a call on an instance fails, later
 * calls on it are also marked as errors.
 */
package cn.com.pelrara.publicinspect.lib.check

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkCheck(activity: Activity) : Check() {

    private val appContext: Context
    private var connected = true

    init {
        // Keeps the application context rather than the Activity, so the check does not hold a
        // reference to the Activity itself.
        appContext = activity.applicationContext
    }

    override fun check(): HashMap<String, String> {

        val keyValuePairs = HashMap<String, String>()

        keyValuePairs.put(targetKey, "网络状况")

        val connectivityManager: ConnectivityManager? = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager == null) {
            connected = false
            keyValuePairs.put("网络连接状况", "无连接")
        } else {
            // All networks
            val info = connectivityManager.allNetworkInfo
            if (info != null) {
                // Each type name is followed by a space, so WIFI and MOBILE give "WIFI MOBILE ".
                var networks = ""

                for (n in info) {
                    networks += n.typeName + " "
                }

                keyValuePairs.put("支持的网络", networks)
            }

            val activeInfo = connectivityManager.activeNetworkInfo
            if (activeInfo != null) {

                // Provisional; the status is overwritten after the branches from the connected
                // flag.
                keyValuePairs.put(statusKey, okValue)

                // Network name
                val name = activeInfo.typeName
                // Only the four states below produce a state entry; SUSPENDED or UNKNOWN leave it
                // out while the status stays OK.
                keyValuePairs.put("当前活动网络", name)

                // Connected status
                if (activeInfo.state == NetworkInfo.State.CONNECTED) {
                    keyValuePairs.put("当前网络状态", "已连接")
                } else if (activeInfo.state == NetworkInfo.State.CONNECTING) {
                    keyValuePairs.put("当前网络状态", "正在连接")
                } else if (activeInfo.state == NetworkInfo.State.DISCONNECTED) {
                    keyValuePairs.put("当前网络状态", "已断开")
                } else if (activeInfo.state == NetworkInfo.State.DISCONNECTING) {
                    keyValuePairs.put("当前网络状态", "正在断开")
                }
            } else {
                // Having no active network counts as a failure even when network types were listed
                // above.
                connected = false
                keyValuePairs.put("当前活动网络", "无活动网络")
            }
        }

        if (connected) {
            keyValuePairs.put(statusKey, okValue)
        } else {
            keyValuePairs.put(statusKey, errorValue)
        }

        return keyValuePairs
    }
}
