/*
 * Empty view and model contracts for the main screen.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

/**
 *
 * 主界面契约类
 *
 */
interface MainContract{
    interface View : IView

    interface Model : IModel{

    }
}
