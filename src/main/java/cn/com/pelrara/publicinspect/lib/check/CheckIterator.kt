/*
 * Cursor over a sequence of checks; ItemIterator supplies the concrete behaviour.
 */
package cn.com.pelrara.publicinspect.lib.check

abstract class CheckIterator {
    abstract fun first(): Check
    abstract fun next(): Check
    abstract fun isDone(): Boolean
    abstract fun current(): Check
}
