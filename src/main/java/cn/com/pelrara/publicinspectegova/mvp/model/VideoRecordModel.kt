/*
 * Declares a model for the main contract with lateinit Gson and Application fields; reading either
 * before it is assigned throws.
 */
package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import cn.com.pelrara.publicinspectegova.mvp.contract.MainContract
import com.google.gson.Gson
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

class VideoRecordModel(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), MainContract.Model {
    lateinit var gson: Gson
    lateinit var application: Application
    override fun onDestroy() {
        super.onDestroy()
    }
}
