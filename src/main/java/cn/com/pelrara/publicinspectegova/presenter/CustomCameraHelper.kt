package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract
import cn.com.pelrara.publicinspectegova.mvp.model.CustomCameraModel

/**
 * 提供自定义相机页面的 View 和 Model
 */
class CustomCameraHelper(private val view: CustomCameraContract.View2){
    fun getView(): CustomCameraContract.View2 = view

    /**
     * The cast throws ClassCastException when the model does not implement the contract.
     */
    fun castModel(model: CustomCameraModel): CustomCameraContract.Model {
        return model as CustomCameraContract.Model
    }
}
