package cn.com.pelrara.publicinspectegova

import citystub.CityServer
import java.io.File
import java.net.BindException
import java.net.URL

/**
 * Starts the city server stand-in on the port of the publicinspect.server setting, once per JVM.
 */
object CityServerRule {
    fun start() {
        // Without the publicinspect.server property, URL(null) throws MalformedURLException.
        val port = URL(System.getProperty("publicinspect.server")).port
        try {
            // kept where each test sandbox's class loader finds it
            System.getProperties()["citystub.server"] = CityServer(port, File("stubs/citystub/cities.json"))
        } catch (e: BindException) {
            // already started by an earlier test
        }
    }

    /** The city server unreachable, until a test starts it again. */
    fun stop() {
        // Ensures an instance is stored; if one is already running, the BindException leaves it in
        // place. It is stopped by reflection since it may come from another class loader.
        start()
        System.getProperties().remove("citystub.server")?.let { it.javaClass.getMethod("stop").invoke(it) }
    }
}
