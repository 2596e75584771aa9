/*
 * Builds fixed path strings for the app's folder under the external storage root and for its
 * download, compressResult and video subfolders, and returns them through getters.
 */
package cn.com.pelrara.publicinspect.lib.util

import android.os.Environment
import java.io.File

object AppStorage {
    /**
     * Paths are computed once, when the object is first used; no directory is created here.
     */
    private val rootDir =  Environment.getExternalStorageDirectory().absolutePath + File.separator + "publicinspect" //项目在手机上面的一级目录
    private val downloadDir = rootDir + File.separator + "download" //下载
    private val compressResultDir = rootDir + File.separator + "compressResult"
    private val videoDir = rootDir + File.separator + "video"

    fun getRootDir(): String {
        return rootDir
    }

    fun getDownloadDir(): String {
        return downloadDir
    }

    fun getCompressResultDir(): String {
        return compressResultDir
    }

    fun getVideoDir(): String {
        return videoDir
    }

}
