/*
 * Contract for picking audio files. The model emits a list of File objects, and the view shows it
 * or an empty state.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable
import java.io.File

interface FileMusicPickerContract{
    interface View: IView{
        fun showFileList(musics: List<File>)

        fun showEmptyView()
    }

    interface Model: IModel{
        fun getMusicFiles(): Observable<List<File>>
    }
}
