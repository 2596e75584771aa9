/*
 * Joins the recognized words from a speech-recognition JSON result. Each entry of the "ws" array
 * holds a "cw" array, and the "w" text of every "cw" item is appended in order.
 */
package cn.com.pelrara.publicinspect.lib.util

import org.json.JSONObject
import org.json.JSONTokener

object SpeechResultParser {

    /**
     * 解析语音识别结果
     */
    fun parseResult(json: String): String {
        val ret = StringBuffer()
        try {
            val tokener = JSONTokener(json)
            val joResult = JSONObject(tokener)

            val words = joResult.getJSONArray("ws")
            for (i in 0 until words.length()) {
                val items = words.getJSONObject(i).getJSONArray("cw")
                for (j in 0 until items.length()) {
                    val obj = items.getJSONObject(j)
                    val str = obj.getString("w")
                    // 遇到nomatch时直接返回已拼接的结果
                    if (str.contains("nomatch")) {
                        return ret.toString()
                    }
                    ret.append(obj.getString("w"))
                }
            }
        } catch (e: Exception) {
            // A malformed document or a missing field ends parsing; any text appended before the
            // error is still returned.
            e.printStackTrace()
        }

        return ret.toString()
    }
}
