/*
 * Holds the custom camera page's view and returns it, plus its concrete model as the contract's
 * Model type.
 */
package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.CustomCameraContract
import cn.com.pelrara.publicinspectegova.mvp.model.CustomCameraModel

/**
 * 提供自定义相机页面的 View 和 Model
 */
class CustomCameraHelper(private val view: CustomCameraContract.View){
    fun getView(): CustomCameraContract.View = view

    fun castModel(model: CustomCameraModel): CustomCameraContract.Model {
        return model
    }
}
