/*
 * Holds the web page's view and returns it, the model as the contract's Model type, and a new
 * RxPermissions built from the view's activity on each call.
 */
package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.H5WebViewContract
import cn.com.pelrara.publicinspectegova.mvp.model.H5WebViewModel

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 提供网页页面的 View、Model 以及 [RxPermissions]
 */
class H5WebViewHelper(private val view: H5WebViewContract.View){
    fun getView(): H5WebViewContract.View = view

    fun castModel(model: H5WebViewModel): H5WebViewContract.Model {
        return model
    }

    fun createRxPermissions(): RxPermissions {
        return RxPermissions(view.getActivity())
    }
}
