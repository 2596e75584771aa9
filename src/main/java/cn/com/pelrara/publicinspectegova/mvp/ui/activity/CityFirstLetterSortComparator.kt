/*
 * Orders city entries by their first-letter field, with nulls first; showCityList uses it for the
 * alphabetical list.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import cn.com.pelrara.publicinspect.lib.bean.CityBean

import java.util.Comparator

class CityFirstLetterSortComparator : Comparator<CityBean> {
    override fun compare(o1: CityBean, o2: CityBean): Int {
        return compareValues(o1.firstLetter, o2.firstLetter)
    }

}
