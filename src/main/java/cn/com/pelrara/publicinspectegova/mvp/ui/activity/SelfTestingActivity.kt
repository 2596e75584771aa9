/*
 * Runs a network check and two server checks off the main thread, then lists what they report.
 * initData starts a SelfTestingTask. Its background step collects the checks in an ItemAggregate,
 * walks them with an ItemIterator and appends each non-empty result map to resultList.
 * onPostExecute then hides the progress bar and binds that list through a TestResultAdapter.
 * resultList is filled only in the background step and shown only after it ends, so the two steps
 * never use it at once.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import butterknife.BindView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import cn.com.pelrara.publicinspect.lib.check.ItemAggregate
import cn.com.pelrara.publicinspect.lib.check.ItemIterator
import cn.com.pelrara.publicinspect.lib.check.NetworkCheck
import cn.com.pelrara.publicinspect.lib.check.ServerCheck
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.di.component.DaggerActivityComponent
import cn.com.pelrara.publicinspectegova.presenter.SelfTestingHelper
import cn.com.pelrara.publicinspectegova.mvp.contract.WelcomeContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.SelfTestingPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.TestResultAdapter

@Route(path = "/app/selftest")
class SelfTestingActivity : BaseActivity<SelfTestingPresenter>(), WelcomeContract.View {

    private var task: SelfTestingTask? = null
    @BindView(R.id.update_progress_bar)
    lateinit var pbarChecking: ProgressBar
    @BindView(R.id.list_test_result)
    lateinit var list_test_result: ListView
    private var adapter: TestResultAdapter? = null
    /**
     * Holds one map per check that had something to report; it is handed to the adapter as is.
     */
    private val resultList = ArrayList<HashMap<String, String>>()

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    /**
     * Starting the task here means the checks run each time the activity is set up.
     */
    override fun initData(savedInstanceState: Bundle?) {
        task = SelfTestingTask()
        task?.execute()
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .selfTestingHelper(SelfTestingHelper(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_self_testing
    }

    /**
     * Takes no real input and reports no progress; the Int only signals that the work is done.
     */
    inner class SelfTestingTask : AsyncTask<Unit, Void, Int>() {

        override fun doInBackground(vararg params: Unit?): Int? {
            return checkServers(*params)
        }

        override fun onPostExecute(result: Int?) {
            // checkServers always returns 1, so the result is never null here.
            showResults(result!!)
        }

        private fun checkServers(vararg params: Unit?): Int {
            // Any exception ends the loop early; results already added stay in resultList and are
            // still shown.
            try {
                var itemAggregate = ItemAggregate()
                var networkCheck = NetworkCheck(this@SelfTestingActivity)
                itemAggregate.addItem(networkCheck)
                var serverCheck = ServerCheck(AppConfig.baseUrl, "Acme服务器")
                itemAggregate.addItem(serverCheck)
                // AppConfig.serverUrl may be null (no city yet); the check then reports the address
                // error.
                serverCheck = ServerCheck(AppConfig.serverUrl ?: "", "城市服务器")
                itemAggregate.addItem(serverCheck)
                var itemIterator = ItemIterator(itemAggregate)
                itemIterator.first()
                while (!itemIterator!!.isDone()) {
                    val item = itemIterator!!.current().check()
                    // Null or empty maps are skipped, so a check with nothing to report adds no
                    // row.
                    if (item != null) {
                        if (item!!.size != 0) {
                            resultList.add(item!!)
                            Log.d("selfTesting", "add")
                            Log.i("selfTesting", "add")
                        }
                    }
                    itemIterator!!.next()
                }

            } catch (e: Exception) {
                Log.e("selfTesting", "SelfTestingAsyncTask", e)
            }
            // The value is fixed; how the checks went shows only in resultList.
            return 1
        }

        private fun showResults(result: Int) {
            // This runs on the main thread, so views may be touched here; a new adapter is made
            // over the same list.
            pbarChecking.visibility = View.GONE
            adapter = TestResultAdapter(this@SelfTestingActivity, resultList)
            list_test_result.adapter = adapter
            adapter?.notifyDataSetChanged()

        }
    }
}
