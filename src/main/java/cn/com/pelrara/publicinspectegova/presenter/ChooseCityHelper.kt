/*
 * Holds the city-choosing page's view and returns it, the model as the contract's Model type, and
 * new RxPermissions and layout manager instances built from the view's activity.
 */
package cn.com.pelrara.publicinspectegova.presenter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.model.ChooseCityModel

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 提供选择城市页面的 View、Model、[RxPermissions] 以及列表的布局管理器
 */
class ChooseCityHelper(private val view: ChooseCityContract.View){
    fun getView(): ChooseCityContract.View = view

    fun castModel(model: ChooseCityModel): ChooseCityContract.Model {
        return model
    }

    fun createRxPermissions(): RxPermissions {
        return RxPermissions(view.getActivity())
    }

    /**
     * Builds a new vertical manager per call, because a LayoutManager can be attached to only one
     * RecyclerView.
     */
    fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(view.getActivity())
    }
}
