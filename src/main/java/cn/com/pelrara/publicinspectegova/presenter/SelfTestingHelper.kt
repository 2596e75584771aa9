package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract
import cn.com.pelrara.publicinspectegova.mvp.model.SelfTestingModel

/**
 * 提供自检页面的 View 和 Model
 */
class SelfTestingHelper(private val view: WelcomeContract.View2){
    fun getView(): WelcomeContract.View2 = view

    /**
     * This page uses the welcome contract, so the model must implement WelcomeContract.Model or
     * the cast throws.
     */
    fun castModel(model: SelfTestingModel): WelcomeContract.Model {
        return model as WelcomeContract.Model
    }
}
