/*
 * Lets subclasses name their layout by overriding getLayoutId, and exposes the framework's
 * presenter field as read-only.
 */
package cn.com.pelrara.publicinspect.lib

import android.os.Bundle
import com.jess.arms.mvp.IPresenter

/**
 * 项目中 Activity 的基类: 页面布局由 [getLayoutId] 给出
 */
abstract class BaseActivity<P : IPresenter> : com.jess.arms.base.BaseActivity<P>() {

    val presenter: P?
        get() = mPresenter

    /**
     * Returns 0 unless overridden; initView passes it to the framework as the layout id.
     */
    open fun getLayoutId(savedInstanceState: Bundle?): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return getLayoutId(savedInstanceState)
    }
}
