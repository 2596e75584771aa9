/*
 * Gson adapter that maps Boolean to and from JSON integers, and keeps JSON null as null in both
 * directions.
 */
package cn.com.pelrara.publicinspect.lib.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 服务端的标志字段(izy/iv/it/isf/zyFlag/vueFlag/forceFlag/HOTFLAG/VUEFLAG/hotCityFlag)以 1/0 传输;
 * 写出也为 1/0, 保存后可原样读回
 */
class BooleanFlagAdapter : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(if (value) 1 else 0)
        }
    }

    override fun read(reader: JsonReader): Boolean? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Any nonzero integer reads as true, so 2 or -1 become true; a JSON true/false token makes
        // nextInt throw.
        return reader.nextInt() != 0
    }
}
