/*
 * Orders city entries by their first-letter field, with nulls first, for sorting the hot-city list
 * after the location entry.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import cn.com.pelrara.publicinspect.lib.bean.CityBean

import java.util.Comparator

class CityFirstLetterComparator : Comparator<CityBean> {
    override fun compare(o1: CityBean, o2: CityBean): Int {
        return compareValues(o1.firstLetter, o2.firstLetter)
    }

}
