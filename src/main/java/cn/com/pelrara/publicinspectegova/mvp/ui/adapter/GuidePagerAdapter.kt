/*
 * Pages through a fixed list of ImageViews, each page being the view itself: instantiateItem adds
 * it to the container and returns it as the page key, isViewFromObject compares by identity, and
 * destroyItem removes it.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * 引导页的页面适配器
 */
class GuidePagerAdapter(private val views: ArrayList<ImageView>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(views[position])
    }
}
