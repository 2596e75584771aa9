/*
 * Tests the self-test parts: the iterator over an ItemAggregate, ServerCheck against a real local
 * socket, and NetworkCheck under Robolectric's connectivity shadow. Each check returns a map keyed
 * by Check.targetKey, Check.statusKey and named fields, and the tests read those entries directly.
 */
package cn.com.pelrara.publicinspect.lib.check

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ChecksTest {

    /**
     * Minimal check whose result holds only its name under targetKey, so the walk can record the
     * order of visits.
     */
    private class Named(val name: String) : Check() {
        override fun check() = hashMapOf(targetKey to name)
    }

    /** The self test's walk: first(), then current()/next() until isDone. */
    private fun walk(aggregate: ItemAggregate): List<String> {
        val iterator = ItemIterator(aggregate)
        val seen = ArrayList<String>()
        // first() is called only on a non-empty aggregate; for an empty one the walk relies on
        // isDone being true from the start.
        if (aggregate.size() > 0) iterator.first()
        while (!iterator.isDone()) {
            seen.add(iterator.current().check()[Check.targetKey]!!)
            iterator.next()
        }
        return seen
    }

    @Test
    fun iteratorVisitsEveryCheckOnceInOrder() {
        val aggregate = ItemAggregate()
        listOf("a", "b", "c").forEach { aggregate.addItem(Named(it)) }
        assertEquals(listOf("a", "b", "c"), walk(aggregate))
        // An empty aggregate must give no items rather than fail.
        assertEquals(emptyList<String>(), walk(ItemAggregate()))
    }

    @Test
    fun serverCheckConnectsToAListeningPortAndReportsARefusedOne() {
        // Port 0 lets the system choose a free port, so the test needs no fixed one.
        val server = ServerSocket(0)
        val open = ServerCheck("http://127.0.0.1:${server.localPort}/MobileInspectServer/", "base").check()
        assertEquals("127.0.0.1:${server.localPort}/MobileInspectServer/".let { "http://$it" }, open["服务器地址"])
        assertEquals(Check.okValue, open["服务器连接"])
        assertEquals(Check.okValue, open[Check.statusKey])
        // An https address on the same plain socket also gives OK, so the status depends on
        // reaching the port, not on the scheme.
        assertEquals(Check.okValue, ServerCheck("https://127.0.0.1:${server.localPort}/", "base").check()[Check.statusKey])
        val port = server.localPort
        server.close()
        // Once closed, the port refuses connections; an address without a scheme is accepted and
        // reported as an IO error.
        val closed = ServerCheck("127.0.0.1:$port", "city").check()
        assertEquals("IO错误", closed["服务器连接"])
        assertEquals(Check.errorValue, closed[Check.statusKey])
    }

    @Test
    fun serverCheckWithoutAddressReportsTheAddressError() {
        // An empty address gives the address error and still records the target name.
        val result = ServerCheck("", "city").check()
        assertEquals("地址错误", result["服务器连接"])
        assertEquals(Check.errorValue, result[Check.statusKey])
        assertEquals("city", result[Check.targetKey])
    }

    @Test
    fun networkCheckReportsTheActiveNetworkAndItsAbsence() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val connected = NetworkCheck(activity).check()
        assertEquals(Check.okValue, connected[Check.statusKey])
        assertEquals("已连接", connected["当前网络状态"])
        assertTrue(connected["支持的网络"]!!.endsWith(" "))

        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network through the shadow makes a new check report no active
        // network and an error status.
        shadowOf(manager).setActiveNetworkInfo(null)
        val none = NetworkCheck(activity).check()
        assertEquals("无活动网络", none["当前活动网络"])
        assertEquals(Check.errorValue, none[Check.statusKey])
    }
}
