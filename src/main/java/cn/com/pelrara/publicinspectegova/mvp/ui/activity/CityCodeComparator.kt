/*
 * Orders city entries by ascending city code, so chooseCity lists a city and its subordinates by
 * code.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import cn.com.pelrara.publicinspect.lib.bean.CityBean

import java.util.Comparator

class CityCodeComparator : Comparator<CityBean> {
    override fun compare(o1: CityBean, o2: CityBean): Int {
        return compareValues(o1.cityCode, o2.cityCode)
    }

}
