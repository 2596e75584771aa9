/*
 * Holds the recording page's view and returns it, the concrete model as the contract's Model type,
 * and a new RxPermissions built from the view's activity on each call.
 */
package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract
import cn.com.pelrara.publicinspectegova.mvp.model.AudioRecModel

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 提供录音页面的 View、Model 以及 [RxPermissions]
 */
class AudioRecHelper(private val view: AudioRecContract.View){
    fun getView(): AudioRecContract.View = view

    fun castModel(model: AudioRecModel): AudioRecContract.Model {
        return model
    }

    fun createRxPermissions(): RxPermissions {
        return RxPermissions(view.getActivity())
    }
}
