package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract
import cn.com.pelrara.publicinspectegova.mvp.model.SelfTestingModel

/**
 * 提供自检页面的 View 和 Model
 */
class SelfTestingHelper(private val view: WelcomeContract.View){
    fun getView(): WelcomeContract.View = view

    /**
     * This page uses the welcome contract.
     */
    fun castModel(model: SelfTestingModel): WelcomeContract.Model {
        return model
    }
}
