package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import cn.com.pelrara.publicinspectegova.mvp.model.FileMusicPickerModel

/**
 * 提供音乐文件选择页面的 View 和 Model
 */
class FileMusicPickerHelper(private val view: FileMusicPickerContract.View2){
    fun getView(): FileMusicPickerContract.View2 = view

    /**
     * The cast is checked only at run time and throws ClassCastException on mismatch.
     */
    fun castModel(model: FileMusicPickerModel): FileMusicPickerContract.Model {
        return model as FileMusicPickerContract.Model
    }
}
