/*
 * Tests whether a TCP connection to a configured server address can be opened, and reports the
 * outcome as a label-to-value map. check() splits the address into host and port, connect() tries
 * a socket within the timeout and records a connection detail, and the status key is then set from
 * the connected flag. Results build up in one map per instance, so repeated calls overwrite the
 * same keys, and connected, once false, stays false.
 */
package cn.com.pelrara.publicinspect.lib.check

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException

class ServerCheck internal constructor(private val serverAddress: String, private val testName: String) : Check() {

    private var connected = true

    private val results: HashMap<String, String> = HashMap()

    /**
     * Connect timeout in milliseconds, passed to Socket.connect.
     */
    private val timeout = 3000

    override fun check(): HashMap<String, String> {

        results.put(targetKey, testName)

        // Server address
        results.put("服务器地址", serverAddress)

        // An empty address skips the network and is reported as an address error.
        if (serverAddress != "") {
            val hostPort = splitHostPort(serverAddress)
            connect(hostPort[0], hostPort[1])

            if (connected) {
                results.put(statusKey, okValue)
            } else {
                results.put(statusKey, errorValue)
            }
        } else {
            results.put(statusKey, errorValue)
            results.put("服务器连接", "地址错误")
        }

        return results
    }

    private fun connect(host: String, portString: String) {
        var port: Int
        try {
            port = Integer.parseInt(portString)
        } catch (ignored: Exception) {
            // A missing or non-numeric port falls back to 80, even for https addresses, so
            // "host:abc" connects to host port 80.
            port = Integer.parseInt(DEFAULT_PORT)
        }

        try {
            // use closes the socket whether connect succeeds or throws; no data is sent, so only
            // reachability is tested.
            Socket().use { it.connect(InetSocketAddress(host, port), timeout) }
            results.put("服务器连接", okValue)
        } catch (e: UnknownHostException) {
            connected = false
            results.put("服务器连接", "无法解析服务器地址")
        } catch (e: IOException) {
            connected = false
            results.put("服务器连接", "IO错误")
        }

    }

    private fun splitHostPort(serverAddress: String): Array<String> {
        var address = serverAddress
        address = address.toLowerCase()
        // The http and https schemes are removed; https defaults to its own port.
        val defaultPort = if (address.startsWith("https://")) "443" else DEFAULT_PORT
        // replace removes the scheme text anywhere in the string, not only at the start.
        address = address.replace("http://", "").replace("https://", "")

        // Strip the path
        var position = address.indexOf("/")
        if (-1 != position) {
            address = address.substring(0, position)
        }

        // Split off the port if present
        position = address.indexOf(":")
        return if (-1 != position) {
            // Everything after the first colon becomes the port string; connect() parses it and
            // falls back if that fails.
            arrayOf(address.substring(0, position), address.substring(position + 1, address.length))
        } else {
            arrayOf(address, defaultPort)
        }

    }

    companion object {
        private val TAG = "[ServiceTestor]"

        private val DEFAULT_PORT = "80"
    }
}
