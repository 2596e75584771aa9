/*
 * Walks an ItemAggregate with one index that starts at 0 and only moves forward in next();
 * isDone() becomes true once the index reaches size().
 */
package cn.com.pelrara.publicinspect.lib.check

class ItemIterator constructor(private val aggregate: ItemAggregate) : CheckIterator() {

    private var index = 0

    override fun first(): Check {
        return aggregate.getItem(0)
    }

    /**
     * Advances, then returns the new current item, or returns the last item again at the end; with
     * size 2, two calls both return item 1.
     */
    override fun next(): Check {
        val i = aggregate.getItem(index)
        index++
        return if (index < aggregate.size()) {
            aggregate.getItem(index)
        } else {
            i
        }
    }

    override fun isDone(): Boolean {
        return index >= aggregate.size()
    }

    override fun current(): Check {
        return aggregate.getItem(index)
    }

}
