/*
 * Binds CityBean entries to list rows and passes taps on a city name to an optional
 * ItemClickListener. Each row shows its first letter as a header only when that letter differs
 * from the previous row's. A constructor flag can hide every header.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspectegova.R
import com.jess.arms.base.BaseHolder
import com.jess.arms.base.DefaultAdapter
import org.jetbrains.anko.sdk25.coroutines.onClick

class CityAdapter(private val cityList: ArrayList<CityBean>, var itemClickListener: ItemClickListener?) : DefaultAdapter<CityBean>(cityList) {

    private var hideLetters: Boolean = false

    /**
     * Calls the primary constructor first, then replaces the default of showing letters.
     */
    constructor(cityList: ArrayList<CityBean>, hideLetters: Boolean, listener: ItemClickListener?) : this(cityList, listener) {
        this.hideLetters = hideLetters
    }

    override fun getHolder(view: View?, viewType: Int): BaseHolder<CityBean> {
        return CityHolder(view!!)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_city_list
    }

    override fun onBindViewHolder(holder: BaseHolder<CityBean>, position: Int) {
        holder.setData(cityList[position], position)
    }

    interface ItemClickListener {
        fun onItemClick(city: CityBean, position: Int)
    }

    inner class CityHolder(itemView: View) : BaseHolder<CityBean>(itemView) {

        @BindView(R.id.tv_item_city_listview_letter)
        lateinit var letter: TextView

        @BindView(R.id.tv_item_city_listview_name)
        lateinit var cityName: TextView


        override fun setData(data: CityBean, position: Int) {
            // A letter is hidden when the previous entry has the same one. For example, letters A,
            // A, B show only at positions 0 and 2. Position 0 always shows unless letters are
            // hidden.
            if ((position > 0 && cityList[position].firstLetter == cityList[position - 1].firstLetter) || isHideLetters())
                letter.visibility = View.GONE
            else
                letter.visibility = View.VISIBLE
            letter.text = data.firstLetter
            cityName.text = data.cityName
            // The listener is read at click time, so replacing itemClickListener affects rows
            // already bound.
            cityName.onClick {
                itemClickListener?.onItemClick(cityList[position], position)
            }
        }


    }

    fun isHideLetters(): Boolean {
        return hideLetters
    }

}
