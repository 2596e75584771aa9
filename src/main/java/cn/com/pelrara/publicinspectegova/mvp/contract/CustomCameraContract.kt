/*
 * Empty view and model contracts for the custom camera screen.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface CustomCameraContract {

    interface View : IView {

    }

    interface Model : IModel {

        }
}
