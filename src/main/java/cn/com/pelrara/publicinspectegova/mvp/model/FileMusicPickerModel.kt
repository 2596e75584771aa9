/*
 * Supplies the music picker with audio files from the device media store. The Observable is
 * created lazily, so the query runs only on subscription, on the subscriber's scheduler. Gson and
 * Application are nulled in onDestroy, so getMusicFiles needs a live model.
 */
package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import android.provider.MediaStore
import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import com.google.gson.Gson
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import java.io.File

class FileMusicPickerModel: BaseModel, FileMusicPickerContract.Model{
    private var gson: Gson? = null
    private var application: Application? = null
    constructor(repositoryManager: IRepositoryManager, gson: Gson?, application: Application?) : super(repositoryManager) {
        this.gson = gson
        this.application = application
    }

    /**
     * 这里来做一些Model销毁时的资源释放
     */
    override fun onDestroy() {
        super.onDestroy()
        gson = null
        application = null
    }

    override fun getMusicFiles(): Observable<List<File>> {
        // Queries MediaStore audio on subscription and emits the 30 most recently modified files as
        // a single list.
        return Observable.create {
            val musicFiles = mutableListOf<File>()
            val cursor = application!!.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Audio.Media.TITLE_KEY )
            while (cursor!!.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                musicFiles.add(File(path))
            }
            cursor.close()
            //最后修改的文件排前面
            if (musicFiles.size > 1) {
                // Negating lastModified sorts newest first. Missing files report 0 and sink to the
                // end.
                musicFiles.sortBy { -it.lastModified() }
            }
            // Keeps indexes 0 to 29, so 45 files give 30 and 12 files give all 12.
            it.onNext(musicFiles.filterIndexed { index, _ -> index < 30 })
            it.onComplete()
        }
    }
}
