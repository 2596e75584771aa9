/*
 * City picker screen: the presenter supplies a city list and the device location, and the activity
 * shows a location entry at position 0 followed by cities sorted by first letter, with a side
 * letter bar and a live search list. A tap goes through chooseCity, which either passes the city
 * straight to the presenter or first expands it to the city and its subordinate entries.
 * showSelectedCity then saves the city and opens its H5 page, and the H5_LOAD_FINISH event either
 * finishes the picker or offers another choice. cityList backs the visible list and allCityList
 * backs search and selection. The companion's locateState, shared across instances, decides what a
 * tap on the location entry does.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Activity
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.util.PreferenceHelper
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspectegova.R
import cn.com.pelrara.publicinspectegova.app.util.FileUploadUtil
import cn.com.pelrara.publicinspectegova.di.component.DaggerChooseCityComponent
import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.ChooseCityPresenter
import cn.com.pelrara.publicinspectegova.presenter.ChooseCityHelper
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.CityAdapter
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.SideLetterBar
import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.location.BDLocation
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.jess.arms.base.DefaultAdapter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.Preconditions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import java.net.URLEncoder
import java.util.ArrayList

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast
import org.simple.eventbus.Subscriber
import timber.log.Timber

/**
 * 选择城市
 */

@Route(path = "/app/choosecity")
class ChooseCityActivity : BaseActivity<ChooseCityPresenter>(), SwipeRefreshLayout.OnRefreshListener, ChooseCityContract.View {


    @BindView(R.id.errorView)
    lateinit var errorView: TextView
    /**
     * Not view-bound; it must be set before initRecyclerViews hands it to the city list, or the
     * lateinit access throws.
     */
    lateinit var layoutManager: RecyclerView.LayoutManager
    @BindView(R.id.et_search)
    lateinit var etSearch: EditText
    @BindView(R.id.tv_search_cancel)
    lateinit var tvSearchCancel: TextView
    @BindView(R.id.searchResultRecyclerView)
    lateinit var searchResultRecyclerView: RecyclerView
    @BindView(R.id.sideLetterBar)
    lateinit var sideLetterBar: SideLetterBar
    @BindView(R.id.tvLetterOverlay)
    lateinit var tvLetterOverlay: TextView
    @BindView(R.id.contentView)
    lateinit var contentView: SwipeRefreshLayout
    /**
     * Set through setRxPermissions, returned by getPermissions and cleared in onDestroy.
     */
    private var rxPermissions: RxPermissions? = null
    @BindView(R.id.cityRecyclerView)
    lateinit var cityRecyclerView: RecyclerView
    /**
     * The same object is element 0 of cityList and is changed in place by the location callbacks,
     * so notifying the adapter is enough to redraw it.
     */
    private val locationCity = CityBean()// 当前定位城市
    /**
     * Entries that search and chooseCity look through; it starts holding only locationCity and is
     * replaced wholesale each time a list arrives.
     */
    private val allCityList = arrayListOf(locationCity)//所有城市列表
    private val searchResults = ArrayList<CityBean>()// 搜索结果列表
    /**
     * Backs the city adapter; after each load index 0 is the location entry, and the letter bar
     * scrolls by indices into this list.
     */
    val cityList = ArrayList<CityBean>()//城市列表(包含定位城市)
    /**
     * When true, a successful location picks the located city even if a city was chosen before.
     */
    private var autoClick = false
    /**
     * Set in showSelectedCity and read in h5LoadFinish, so the load result applies to the last
     * city entered.
     */
    private var selectedCity: CityBean? = null
    private var loadingDialog: QMUITipDialog? = null
    /**
     * Manifest meta-data flag: true routes loading through loadCityListByMode and selection
     * through selectCity instead of loadCityList and loadCityConfig.
     */
    var infoFromZY: Boolean = false
    /**
     * Defaults to true; when false, chooseCity expands a pick to the city and its subordinate
     * entries first.
     */
    var integration = false
    private var tipDialog: QMUIDialog? = null


    fun setRxPermissions(rxPermissions: RxPermissions?) {
        this.rxPermissions = rxPermissions
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerChooseCityComponent.builder().appComponent(appComponent).chooseCityHelper(ChooseCityHelper(this)).build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        infoFromZY = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData.getBoolean("getInfoFromZY", false)
        integration = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData.getBoolean("isIntegration", true)
        //点击跳转定位城市
        if (intent != null) {
            autoClick = intent.getBooleanExtra("isAutoClick", false)
        }
        // Views and adapters are set up before any presenter call, since the location and list
        // callbacks notify cityRecyclerView's adapter.
        initRecyclerViews()
        initSideLetterBar()
        initSearchBar()
        contentView.setOnRefreshListener(this)
        presenter!!.startLocation()
        // Stays hidden until showCityList or showHotCityList shows it; showMessage hides it again
        // on failure.
        contentView.visibility = View.GONE
        //加载城市列表
        if (infoFromZY) {
            presenter!!.loadCityListByMode(false, integration)
        } else {
            presenter!!.loadCityList(false)
        }
        // 加载城市列表失败,点击重试
        errorView.onClick {
            errorView.visibility = View.GONE
            // Resets the shared location state so a tap on the location entry during the retry is
            // ignored, and locates again.
            locateState = locatingState
            presenter!!.restartLocation()
            if (infoFromZY) {
                presenter!!.loadCityListByMode(false, integration)
            } else {
                presenter!!.loadCityList(false)
            }
        }
    }

    private fun initSearchBar() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty query only hides the results view; the previous matches stay in
                // searchResults until the next search.
                if (null == s || s.isEmpty()) {
                    searchResultRecyclerView.visibility = View.GONE
                    return
                }
                val key = s.toString()
                searchResultRecyclerView.visibility = View.VISIBLE
                searchResults.clear()
                // Skips the location entry, which should not match a search. The query is matched
                // against the Chinese name or its toneless pinyin with no separators.
                searchResults.addAll(allCityList.filter { it !== locationCity }
                        .filter { it.cityName!!.contains(key) || PinyinHelper.convertToPinyinString(it.cityName, "", PinyinFormat.WITHOUT_TONE).contains(key) })
                searchResultRecyclerView.adapter.notifyDataSetChanged()
            }
        })
        tvSearchCancel.onClick {
            // Cancelling clears the query and focus and hides results; search never changes the
            // city list underneath.
            etSearch.text = null
            etSearch.clearFocus()
            searchResultRecyclerView.visibility = View.GONE
        }
    }

    /**
     *初始化字母索引栏
     */
    private fun initSideLetterBar() {
        sideLetterBar.setOverlay(tvLetterOverlay)
        // 设置字母改变监听器
        sideLetterBar.setOnLetterChangedListener(object : SideLetterBar.OnLetterChangedListener {
            override fun onLetterChanged(letter: String) {
                // Counts positions through cityList: the position > 0 test skips the location
                // entry so its firstLetter is never compared, and the first later entry whose
                // letter sorts at or after the tapped one ends the walk. Example: [location, A, B,
                // C] with B tapped gives 0→1, A<B →2, B>=B stops at 2.
                var position = 0
                val found = cityList.any {
                    // A tap on "当前" always scrolls to the top, where the location entry sits.
                    if (letter == "当前") {
                        position = 0
                        return@any true
                    }
                    if (position > 0 && it.firstLetter!! >= letter)
                        return@any true
                    position++
                    return@any false
                }
                // 没有找到对应字母时回到顶部
                if (!found) position = 0
                (cityRecyclerView.layoutManager as LinearLayoutManager).apply {
                    scrollToPositionWithOffset(position, 0)
                    stackFromEnd = true
                }
            }
        })
    }

    /**
     * 初始化城市列表和搜索列表
     */
    private fun initRecyclerViews() {

        // 定位城市
        locationCity.apply {
            // This placeholder stays until showLocation or showLocateFailed renames the entry.
            cityName = getString(R.string.locating)
            firstLetter = getString(R.string.current_city)
        }
        //城市列表
        cityRecyclerView.apply {
            ArmsUtils.configRecyclerView(this, this@ChooseCityActivity.layoutManager)
            layoutManager = this@ChooseCityActivity.layoutManager
            //设置adapter
            adapter = CityAdapter(cityList, object : CityAdapter.ItemClickListener {
                override fun onItemClick(city: CityBean, position: Int) {
                    if (position == 0) {//定位城市
                        if (locateState == locatingState) {
                            return
                        } //如果正在定位
                        else if (locateState == locateFailedState) {//如果是定位失败
                            // The state flips back to locating and the adapter redraws before
                            // restartLocation, so a second tap during the retry is ignored.
                            locateState = locatingState
                            cityRecyclerView.adapter.notifyDataSetChanged()
                            presenter!!.restartLocation()
                        } else if (locateState == locationSuccessState) {
                            //定位成功选择
                            chooseCity(city)
                        }
                    } else//普通案例
                        chooseCity(city)
                }
            })
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(DividerItemDecoration(this@ChooseCityActivity, DividerItemDecoration.VERTICAL))
        }
        //搜索列表
        searchResultRecyclerView.apply {
            ArmsUtils.configRecyclerView(this, LinearLayoutManager(this@ChooseCityActivity))
            //设置adapter
            adapter = CityAdapter(searchResults, true, object : CityAdapter.ItemClickListener {
                override fun onItemClick(city: CityBean, position: Int) {
                    // Positions here index searchResults, which never holds the location entry, so
                    // every tap is a plain choice.
                    chooseCity(city)
                }
            })
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(DividerItemDecoration(this@ChooseCityActivity, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     *选择城市：
     * 根据配置文件中的isIntegration判断
     * 如果集成，则直接进入
     * 如果不集成，先查找该城市及其下属城市
     */
    private fun chooseCity(bean: CityBean) {
        // Collects the picked city plus every entry whose seniorCode is its code, sorted by code.
        // Example: picking 100 with entries 100, 102 (senior 100) and 101 (senior 100) opens a
        // menu of 100, 101, 102; one match goes straight on, none shows a toast.
        if (!integration) {
            val list = allCityList.filter { it.cityCode == bean.cityCode }
            list.isEmpty()
            // 查找该城市及其下属城市
            val cityList = allCityList.filter { it.cityCode == bean.cityCode || it.seniorCode == bean.cityCode }
            val sortCityList = cityList.sortedWith(CityCodeComparator())
            if (sortCityList.isEmpty()) {
                toast("您所在的城市暂未开放相关服务！")
                return
            } else if (sortCityList.size == 1) {
                if (infoFromZY) {
                    // infoFromZY picks the presenter call here, the same rule as in the
                    // integration branch below.
                    presenter!!.selectCity(sortCityList[0], integration)
                } else {
                    this.presenter!!.loadCityConfig(sortCityList[0])
                }
            } else {
                // A menu index maps back into sortCityList because the names were mapped in the
                // same order.
                QMUIDialog.MenuDialogBuilder(this)
                        .addItems(sortCityList.map { it.cityName }.toTypedArray()) { dialog, index ->
                            if (infoFromZY) {
                                presenter!!.selectCity(sortCityList[index], integration)
                            } else {
                                this.presenter!!.loadCityConfig(sortCityList[index])
                            }
                            dialog.dismiss()
                        }.show()
            }
        } else {
            // Integration mode passes the tapped entry on unchanged, including the location entry.
            if (infoFromZY) {
                presenter!!.selectCity(bean, integration)
            } else {
                this.presenter!!.loadCityConfig(bean)
            }

        }

    }


    override fun getActivity(): Activity {
        return this
    }

    override fun onBackPressed() {
        //如果有上次进入的城市则重新进入，否则返回
        val city = intent.getSerializableExtra("city")
        if (city != null) {
            city as CityBean
            showSelectedCity(city, integration)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * locateState lives in the companion, so every instance of this activity shares it and it
     * outlives any one of them; the tap handler compares it with the three values by equality.
     */
    companion object {
        val locationSuccessState = "STATE_LOCATION_SUCCESS"
        val locatingState = "STATE_LOCATING"
        val locateFailedState = "STATE_LOCATE_FAILED"
        var locateState = locatingState
    }

    override fun showSelectedCity(city: CityBean, isZy: Boolean) {
        // Stored first because h5LoadFinish reads it when the page reports back.
        selectedCity = city
        //判断是否是重复进入当前城市。如果是就不执行这个方法了
        val cityBean = ArmsUtils.obtainAppComponentFromContext(this).gson().fromJson(PreferenceHelper.getString(this, "CURRENT_CITY_BEAN", ""), CityBean::class.java)
        Timber.d(ArmsUtils.obtainAppComponentFromContext(this).appManager().activityList.size.toString())
        // Re-entering the city already saved under CURRENT_CITY_BEAN, while other activities are
        // still on the stack, just closes the picker instead of loading the page again; the null
        // check covers no saved city.
        if (cityBean != null && city.cityCode == cityBean.cityCode && ArmsUtils.obtainAppComponentFromContext(this).appManager().activityList.size > 1) {
            finish()
        } else if (isZy || city.isVue) {//进入新配置的城市
            // This loading dialog stays open until h5LoadFinish calls dismissLoading.
            showStatus(false, "正在加载" + city.cityName + "城市配置")
            // isZy uses AppConfig.publicUrl plus indexPath without its first character; otherwise
            // the city's own serverUrl plus the whole indexPath. The code and URL-encoded name
            // follow as query parameters.
            var url = if (isZy) {
                "${AppConfig.publicUrl}${AppConfig.indexPath.substring(1)}"
            } else {
                city.serverUrl + AppConfig.indexPath
            }
            url += "?cityCode=${city.cityCode}&cityName=${URLEncoder.encode(city.cityName, "utf-8")}"
            Timber.d("城市页面地址:" + url)
            // The count and the bean are saved before navigating, so the stored copy carries the
            // new enterTimes and the next duplicate check sees this city.
            city.enterTimes++
            PreferenceHelper.putString(this, "CURRENT_CITY_BEAN", ArmsUtils.obtainAppComponentFromContext(this).gson().toJson(city))
            FileUploadUtil.saveCityName(this, city.cityName)
            Timber.d("进入城市：$city")
            // 跳转到H5页面
            ARouter.getInstance().build("/app/h5")
                    .withBoolean("isShowToolbar", false)
                    .withString("url", url)
                    .withBoolean("isFullscreen", false)
                    .navigation()
        } else {
            toast("您所选择的城市暂未开放服务！")
        }


    }

    /**
     *VUE页面加载完成，收到通知
     */
    @Subscriber(tag = "H5_LOAD_FINISH")
    fun h5LoadFinish(isSuccess: Boolean) {
        // Runs on an H5_LOAD_FINISH event; selectedCity must already be set by showSelectedCity,
        // or the !! below throws.
        Timber.d(Thread.currentThread().name)
        Timber.tag(TAG).d("进入VUE界面")
        dismissLoading()
        if (isSuccess) {
            //进入城市保存到配置
            AppConfig.city = selectedCity!!
            // 设置极光推送的标签，方便针对城市推送
            JPushInterface.setTags(this, 0, setOf(selectedCity!!.cityCode.toString()))
            finish()
        } else {

            // The dialog can't be cancelled, so the user must either dismiss it and pick another
            // city or exit the app.
            tipDialog = QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(R.string.tip)
                    .setMessage("无法连接到" + selectedCity!!.cityName + "所在服务，是否切换其他城市？")
                    .addAction(R.string.btn_ok, DismissClickListener)
                    .addAction(R.string.btn_exit_app, ExitClickListener)
                    .show()
            tipDialog?.setCancelable(false)
        }
    }

    /**
     * True when the list already holds the entry's senior city or the entry itself; a null list
     * counts as not found. showCityList relies on it to add each senior city once.
     */
    private fun containsCity(cityBean: CityBean, cityCodes: MutableList<CityBean>?): Boolean {
        if (cityCodes == null) return false
        return cityCodes.any { it.cityCode == cityBean.seniorCode || it.cityCode == cityBean.cityCode }
    }

    /**
     * Inside this method, cityList is the parameter; the displayed list is this.cityList.
     */
    override fun showCityList(cityList: MutableList<CityBean>) {
        contentView.visibility = View.VISIBLE
        this.cityList.clear()
        this.cityList.add(locationCity)
        //过滤没有开通服务的城市，并按级别分组
        val filterCityList = cityList.filter { it.isVue }.groupBy { it.level }
        val countyList = filterCityList[2]
        val localityList = filterCityList[3]
        val cityCodes = ArrayList<CityBean>()
        if (countyList != null) cityCodes.addAll(countyList)
        // Each level-3 entry adds a new entry built from its seniorCode and seniorName, unless
        // that code or its own is already present. Example: two level-3 entries under senior 300,
        // with no level-2 entry 300, yield one built entry 300; containsCity skips the second.
        if (localityList != null) {
            for (cityBean in localityList) {
                if (!containsCity(cityBean, cityCodes)) {
                    val city = CityBean()
                    city.cityCode = cityBean.seniorCode
                    city.cityName = cityBean.seniorName
                    // The heading letter is the uppercased first character of the senior name's
                    // toneless pinyin.
                    city.firstLetter = PinyinHelper.convertToPinyinString(city.cityName, "", PinyinFormat.WITHOUT_TONE).substring(0, 1).toUpperCase()
                    cityCodes.add(city)
                }
            }
        }

        if (cityCodes.size > 1) {
            cityCodes.sortWith(CityFirstLetterSortComparator())
        }
        this.cityList.addAll(cityCodes)

        // allCityList keeps every isVue entry of any level, so search and chooseCity reach
        // subordinate entries that aren't listed; isDebug entries stay only when the app is
        // debuggable.
        allCityList.clear()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && applicationInfo.flags and FLAG_DEBUGGABLE != 0) {
            allCityList.addAll(cityList.filter { it.isVue })
        } else {
            allCityList.addAll(cityList.filter { it.isVue && !it.isDebug })
        }
        cityRecyclerView.adapter.notifyDataSetChanged()
    }

    /**
     * Hot-city entries are shown as given, sorted by first letter, with no isVue filter or
     * grouping; the same entries become searchable.
     */
    override fun showHotCityList(cityList: MutableList<CityBean>) {
        contentView.visibility = View.VISIBLE
        this.cityList.clear()
        this.cityList.add(locationCity)
        val cityCodes = ArrayList<CityBean>()
        cityCodes.addAll(cityList)
        if (cityCodes.size > 1) {
            cityCodes.sortWith(CityFirstLetterComparator())
        }
        this.cityList.addAll(cityCodes)
        allCityList.clear()
        allCityList.addAll(cityCodes)
        cityRecyclerView.adapter.notifyDataSetChanged()
    }

    override fun showLocation(location: BDLocation) {
        // Marks the shared state as located, so taps on position 0 now choose the city; the entry
        // itself is updated in place.
        locateState = locationSuccessState
        locationCity.cityName = location.city
        locationCity.cityCode = Integer.parseInt(location.cityCode)
        cityRecyclerView.adapter.notifyDataSetChanged()
        if (AppConfig.city.cityCode > 0 || AppConfig.city.cityName != null) { //如果之前选过城市，不自动跳转定位城市。除非点击跳转定位城市
            if (autoClick) chooseCity(locationCity)
        } else {
            // With no city chosen before, the located city is chosen at once.
            chooseCity(locationCity)
        }
    }

    /**
     * Resets the location entry to its locating placeholder and state; nothing here closes the
     * activity.
     */
    override fun finishActivity() {
        locateState = locatingState
        locationCity.cityName = getString(R.string.locating)
        cityRecyclerView.adapter.notifyDataSetChanged()
    }

    /**
     * Delegates to showLocateFailed, which puts the location entry into its retry state.
     */
    override fun hideLoading() = showLocateFailed()

    override fun showLocateFailed() {//定位失败，重新定位
        locateState = locateFailedState
        locationCity.cityName = getString(R.string.located_faile_retry)
        cityRecyclerView.adapter.notifyDataSetChanged()
    }


    /**
     * Only the non-animated form shows a dialog, and it stays open until dismissLoading.
     */
    override fun showStatus(animation: Boolean, message: String) {
        if (!animation) {
            loadingDialog = QMUITipDialog.Builder(this)
                    .setIconType(1)
                    .setTipWord(message)
                    .create()
            loadingDialog!!.show()
        }
    }

    override fun showDefaultLoading() {
        loadingDialog = QMUITipDialog.Builder(this)
                .setIconType(1)
                .create()
        loadingDialog!!.show()
    }

    /**
     * Pull-to-refresh reloads with the refresh flag set and restarts location; dismissLoading
     * stops the spinner.
     */
    override fun onRefresh() {
        if (infoFromZY) {
            presenter!!.loadCityListByMode(true, integration)
        } else {
            presenter!!.loadCityList(true)
        }
        locateState = locatingState
        presenter!!.restartLocation()
    }

    /**
     * Any message replaces the list with errorView; tapping it retries both loads, as set up in
     * initData.
     */
    override fun showMessage(message: String) {
        contentView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorView.text = message
    }

    /**
     * The reference is cleared after dismissing so a later call does nothing; it also ends
     * pull-to-refresh.
     */
    override fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
        if (contentView.isRefreshing) contentView.isRefreshing = false
    }

    override fun showTip(message: String) = showToast(message)

    override fun showToast(message: String) {
        Preconditions.checkNotNull(message)
        toast(message)
    }

    override fun getPermissions(): RxPermissions? {
        return rxPermissions
    }

    /**
     * Dialogs are dismissed before super.onDestroy so none stays attached to the closing window;
     * holders are released on both lists.
     */
    override fun onDestroy() {
        DefaultAdapter.releaseAllHolder(cityRecyclerView)
        DefaultAdapter.releaseAllHolder(searchResultRecyclerView)
        rxPermissions = null
        this.loadingDialog?.dismiss()
        this.loadingDialog = null
        this.tipDialog?.dismiss()
        this.tipDialog = null
        super.onDestroy()
    }

    /**
     * [BaseActivity.getLayoutId]
     */
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_choose_city
    }

}
