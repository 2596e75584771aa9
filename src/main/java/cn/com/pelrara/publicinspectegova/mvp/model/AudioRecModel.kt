/*
 * Model for the recording screen. It only holds the injected Gson and Application and drops both
 * when destroyed.
 */
package cn.com.pelrara.publicinspectegova.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import cn.com.pelrara.publicinspectegova.mvp.contract.AudioRecContract

/**
 * 录音
 */
class AudioRecModel : BaseModel, AudioRecContract.Model {
    private var gson: Gson? = null
    private var application: Application? = null
    constructor(repositoryManager: IRepositoryManager, gson: Gson?, application: Application?) : super(repositoryManager) {
        this.gson = gson
        this.application = application
    }

    /**
     * 这里来做一些Model销毁时的资源释放
     */
    override fun onDestroy() {
        // Nulls both references after the base cleanup, so the destroyed model holds no link to
        // the Application or Gson.
        super.onDestroy()
        gson = null
        application = null
    }
}
