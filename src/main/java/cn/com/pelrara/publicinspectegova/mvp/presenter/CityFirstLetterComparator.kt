/*
 * Orders cities by firstLetter in natural string order; compareValues places null letters first.
 */
package cn.com.pelrara.publicinspectegova.mvp.presenter

import cn.com.pelrara.publicinspect.lib.bean.CityBean

internal class CityFirstLetterComparator : Comparator<CityBean> {
    override fun compare(o1: CityBean, o2: CityBean): Int {
        return compareValues(o1.firstLetter, o2.firstLetter)
    }
}
