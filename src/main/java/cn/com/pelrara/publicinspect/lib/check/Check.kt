/*
 * Defines the contract shared by all checks: check() returns a label-to-value map, and the
 * companion exposes the common key and status strings so every result uses the same labels.
 */
package cn.com.pelrara.publicinspect.lib.check

abstract class Check {

    /**
     * Implementations fill targetKey and statusKey, so a caller can read the subject and outcome
     * of any check the same way.
     */
    abstract fun check(): HashMap<String, String>

    companion object {

        private const val KEY_TARGET = "检测对象"
        private const val KEY_STATUS = "状态"
        private const val KEY_SERVER = "服务器地址"
        private const val VALUE_OK = "正常"
        private const val VALUE_ERROR = "异常"

        val targetKey: String
            get() = KEY_TARGET

        val statusKey: String
            get() = KEY_STATUS

        val serverKey: String
            get() = KEY_SERVER

        val okValue: String
            get() = VALUE_OK

        val errorValue: String
            get() = VALUE_ERROR
    }
}
