/*
 * Keeps checks in insertion order in a list; ItemIterator reads them only through size() and
 * getItem().
 */
package cn.com.pelrara.publicinspect.lib.check

class ItemAggregate : Aggregate() {

    private val items: ArrayList<Check> = ArrayList()

    fun size(): Int {
        return items.size
    }

    fun getItem(index: Int): Check {
        return items[index]
    }

    fun addItem(i: Check) {
        items.add(i)
    }
}
