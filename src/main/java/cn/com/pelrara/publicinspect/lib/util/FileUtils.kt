package cn.com.pelrara.publicinspect.lib.util

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * 文件操作
 */
object FileUtils {

    /**
     * 解压 zip 文件到目标目录
     */
    fun unzip(zipPath: String?, destDir: String) {
        val base = File(destDir).canonicalFile
        ZipInputStream(File(zipPath).inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(base, entry.name).canonicalFile
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile.mkdirs()
                    FileOutputStream(target).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
