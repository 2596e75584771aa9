/*
 * Empty view and model contracts for the welcome screen.
 */
package cn.com.pelrara.publicinspectegova.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

/**
 *
 * 欢迎界面契约类
 *
 */
interface WelcomeContract{
    interface View : IView

    interface Model : IModel{

    }
}
