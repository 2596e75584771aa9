/*
 * Holds the music file picker page's view and returns it, plus its concrete model as the
 * contract's Model type.
 */
package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import cn.com.pelrara.publicinspectegova.mvp.model.FileMusicPickerModel

/**
 * 提供音乐文件选择页面的 View 和 Model
 */
class FileMusicPickerHelper(private val view: FileMusicPickerContract.View){
    fun getView(): FileMusicPickerContract.View = view

    fun castModel(model: FileMusicPickerModel): FileMusicPickerContract.Model {
        return model
    }
}
