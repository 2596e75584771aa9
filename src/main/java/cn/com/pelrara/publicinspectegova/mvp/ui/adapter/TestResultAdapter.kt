/*
 * Shows one row per self-test result map and reuses convertView when one is passed in. Title and
 * status come from Check.targetKey and Check.statusKey, and every other entry is listed as "key:
 * value", one per line.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.com.pelrara.publicinspect.lib.check.Check
import cn.com.pelrara.publicinspectegova.R

/**
 * 自检结果列表: 每项检测一行, 标题为检测对象, 其后为状态与其余各项
 */
class TestResultAdapter(private val context: Context, private val results: ArrayList<HashMap<String, String>>) : BaseAdapter() {

    override fun getCount(): Int = results.size

    override fun getItem(position: Int): Any = results[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_test_result, parent, false)
        val result = results[position]
        // A map without the key gives null, which leaves the TextView empty.
        view.findViewById<TextView>(R.id.tv_test_target).text = result[Check.targetKey]
        view.findViewById<TextView>(R.id.tv_test_status).text = result[Check.statusKey]
        // For example, a map holding the target and status keys plus speed=10 gives the detail
        // "speed: 10"; lines follow the HashMap's iteration order, not insertion order.
        view.findViewById<TextView>(R.id.tv_test_detail).text = result
                .filterKeys { it != Check.targetKey && it != Check.statusKey }
                .map { "${it.key}: ${it.value}" }
                .joinToString("\n")
        return view
    }
}
