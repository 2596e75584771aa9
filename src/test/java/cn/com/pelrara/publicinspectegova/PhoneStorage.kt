package cn.com.pelrara.publicinspectegova

import android.support.v4.content.FileProvider
import cn.com.pelrara.publicinspect.lib.util.AppStorage
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * The app's storage paths (AppStorage's, the FileProvider's roots) are fixed once a process, as on a
 * phone, while each test has storage of its own: the test's storage is pointed back at the app's,
 * emptied of what earlier tests left there.
 */
object PhoneStorage {
    /**
     * Storage paths are fixed once a process, so each test first empties the app's root and then
     * points external storage back at it.
     */
    fun keep() {
        File(AppStorage.getRootDir()).deleteRecursively()
        ShadowEnvironment.setExternalStorageDirectory(File(AppStorage.getRootDir()).parentFile.toPath())
        // FileProvider caches the roots it resolved; cleared, they are built again for this test's
        // storage.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}
