/*
 * Stateless file helpers with no shared state between them, covering archive extraction,
 * Uri-to-path lookup through the media _data column, and deleting or writing whole files.
 */
package cn.com.pelrara.publicinspect.lib.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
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
                // Each entry name is resolved against the canonical destination, so a nested name
                // such as a/b.txt lands under destDir/a.
                val target = File(base, entry.name).canonicalFile
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Parent folders are created first because an archive may list a file before
                    // its directory entry.
                    target.parentFile.mkdirs()
                    FileOutputStream(target).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    /**
     * 文件或媒体库 Uri 对应的文件路径, 找不到时为 null
     */
    fun getPath(context: Context, uri: Uri?, selection: String?): String? {
        if (uri == null) return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        context.contentResolver.query(uri, arrayOf("_data"), selection, null, null)?.use {
            // Only the first row's _data value is used; an empty cursor or a null query result
            // falls through to null.
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    /**
     * 删除目录及其中的文件
     */
    fun deleteDir(dir: File) {
        dir.deleteRecursively()
    }

    /**
     * 写入数据到文件
     */
    fun writeToFile(data: ByteArray, fileName: String) {
        File(fileName).writeBytes(data)
    }
}
