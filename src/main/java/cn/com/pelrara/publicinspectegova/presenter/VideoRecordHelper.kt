package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.MainContract
import cn.com.pelrara.publicinspectegova.mvp.model.VideoRecordModel

/**
 * 提供录像页面的 View 和 Model
 */
class VideoRecordHelper(private val view: MainContract.View){
    fun getView(): MainContract.View = view

    /**
     * The video record page uses the main contract.
     */
    fun castModel(model: VideoRecordModel): MainContract.Model {
        return model
    }
}
