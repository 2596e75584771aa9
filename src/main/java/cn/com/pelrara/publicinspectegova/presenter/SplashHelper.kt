package cn.com.pelrara.publicinspectegova.presenter

import cn.com.pelrara.publicinspectegova.mvp.contract.CityConfigContract
import cn.com.pelrara.publicinspectegova.mvp.model.SplashModel

/**
 * 提供启动页面的 View 和 Model
 */
class SplashHelper(private val view: CityConfigContract.View){
    fun getView(): CityConfigContract.View = view

    /**
     * The splash page uses the city config contract.
     */
    fun castModel(model: SplashModel): CityConfigContract.Model {
        return model
    }
}
