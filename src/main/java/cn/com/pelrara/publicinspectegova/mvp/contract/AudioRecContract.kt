/*
 * Contract for audio recording. The view supplies its activity and a runtime-permission helper,
 * and the model adds nothing.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import android.app.Activity
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 录音
 */
interface AudioRecContract {

    interface View : IView {

        fun getPermissions(): RxPermissions

        fun getActivity(): Activity
    }

    interface Model : IModel {

    }
}
