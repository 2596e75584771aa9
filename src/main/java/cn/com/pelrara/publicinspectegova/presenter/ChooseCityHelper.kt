package cn.com.pelrara.publicinspectegova.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.model.ChooseCityModel

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 提供选择城市页面的 View、Model、[RxPermissions] 以及列表的布局管理器
 */
class ChooseCityHelper(private val view: ChooseCityContract.View2){
    fun getView(): ChooseCityContract.View2 = view

    /**
     * The cast fails with ClassCastException if ChooseCityModel does not implement the contract.
     */
    fun castModel(model: ChooseCityModel): ChooseCityContract.Model {
        return model as ChooseCityContract.Model
    }

    fun createRxPermissions(): RxPermissions {
        return RxPermissions(view.getActivity())
    }

    /**
     * The activity is passed as a nullable Context, so a null activity reaches the
     * LinearLayoutManager unchanged.
     */
    fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(view.getActivity() as Context?)
    }
}
