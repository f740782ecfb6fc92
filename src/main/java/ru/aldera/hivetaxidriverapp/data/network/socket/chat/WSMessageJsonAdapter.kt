/*
 * Converts WSMessage to and from a JSON object with jsonrpc, id and params keys, handing each
 * value to an adapter resolved from Moshi when this adapter is built. Reading gathers the keys it
 * finds into locals and a bit mask. It then calls the Kotlin defaults constructor, so absent keys
 * keep their declared defaults. That constructor is looked up by reflection on first use and then
 * cached. Writing always emits the three keys in one fixed order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WSMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WSMessage>() {
    /**
     * The order of keys here fixes the indexes that selectName returns: 0 for jsonrpc, 1 for id, 2
     * for params.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "id", "params")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonrpc")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val nullableMessageParamsAdapter: JsonAdapter<MessageParams?> =
        moshi.adapter(MessageParams::class.java, emptySet(), "params")

    /**
     * Volatile, so a constructor cached by one thread is visible to others; two threads racing
     * here only look up the same constructor twice.
     */
    @Volatile
    private var constructorRef: Constructor<WSMessage>? = null

    override fun fromJson(reader: JsonReader): WSMessage {
        var jsonrpc: String? = null
        var id: Long? = null
        var params: MessageParams? = null
        // Each cleared bit marks a field read from JSON, so its constructor default is not used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for jsonrpc fails with an exception naming the field
                    // and reader path, while a missing key falls back to the default.
                    jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    params = nullableMessageParamsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = this.constructorRef ?: WSMessage::class.java.getDeclaredConstructor(
            String::class.java, Long::class.javaObjectType,
            MessageParams::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // Example: {"params":{...}} clears only bit 2, giving mask0 = 0xfffffffb, so jsonrpc falls
        // back to "2.0" and id to null; the trailing null fills the marker parameter.
        return localConstructor.newInstance(jsonrpc, id, params, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: WSMessage?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value_.jsonrpc)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("params")
        nullableMessageParamsAdapter.toJson(writer, value_.params)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WSMessage)"
}
