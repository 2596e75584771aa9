/*
 * Lists local audio files, lets the user tick some, and hands their absolute paths back to the
 * caller as a string ArrayList under RESULTS, or cancels with no data. loadMusicFiles is requested
 * when the screen starts and again after each deletion. showFileList and showEmptyView, the
 * contract's display calls, swap between the list and the empty-state text. The adapter is created
 * empty in initData and must exist before showFileList runs, since that call writes into it.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerFileMusicPickerComponent
import cn.com.pelrara.publicinspectegova.mvp.contract.FileMusicPickerContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.FileMusicPickerPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.MusicFilesAdapter
import cn.com.pelrara.publicinspectegova.presenter.FileMusicPickerHelper
import com.jess.arms.di.component.AppComponent
import com.qmuiteam.qmui.widget.QMUIAnimationListView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.jetbrains.anko.toast
import java.io.File

/**
 * 选择本地音频文件: 勾选后确定返回文件路径
 */
class FileMusicPickerActivity : BaseActivity<FileMusicPickerPresenter>(), FileMusicPickerContract.View {
    companion object {
        /**
         * Intent extra key under which the chosen paths come back as a string ArrayList.
         */
        const val RESULTS = "RESULTS"
    }

    @BindView(R.id.listview)
    lateinit var listview: QMUIAnimationListView
    @BindView(R.id.file_indetor)
    lateinit var fileIndicator: TextView
    @BindView(R.id.okayButton)
    lateinit var okayButton: QMUIRoundButton
    @BindView(R.id.cancelButton)
    lateinit var cancelButton: QMUIRoundButton
    @BindView(R.id.delButton)
    lateinit var deleteButton: QMUIRoundButton
    private lateinit var adapter: MusicFilesAdapter

    override fun setupActivityComponent(appComponent: AppComponent) {
        // Builds the component with a FileMusicPickerHelper bound to this activity and injects the
        // presenter that initData dereferences with !!.
        DaggerFileMusicPickerComponent.builder().appComponent(appComponent).fileMusicPickerHelper(FileMusicPickerHelper(this)).build()
                .inject(this)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_file_music_picker
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts with an empty list so the view has an adapter before any files arrive;
        // showFileList fills it later.
        adapter = MusicFilesAdapter(this, emptyList())
        listview.adapter = adapter
        okayButton.setOnClickListener {
            // Copied into an ArrayList because putStringArrayListExtra takes one; with nothing
            // ticked the result is still RESULT_OK with an empty list.
            val paths = ArrayList(adapter.checkedFiles.map { it.absolutePath })
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(RESULTS, paths))
            finish()
        }
        cancelButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        deleteButton.setOnClickListener {
            // The result of each delete() is ignored, so a file that is not removed stays on disk
            // and shows up again after the reload.
            adapter.checkedFiles.forEach { it.delete() }
            // The ticks are cleared after the deletion loop, which reads checkedFiles, and before
            // the reload, so rows from the new list do not start out ticked.
            adapter.mChecked.clear()
            mPresenter!!.loadMusicFiles()
        }
        mPresenter!!.loadMusicFiles()
    }

    override fun showFileList(musics: List<File>) {
        // Hides the empty-state text and shows the list.
        fileIndicator.visibility = View.GONE
        listview.visibility = View.VISIBLE
        adapter.setFiles(musics)
    }

    override fun showEmptyView() {
        listview.visibility = View.GONE
        fileIndicator.visibility = View.VISIBLE
    }

    override fun showMessage(message: String) {
        toast(message)
    }
}
