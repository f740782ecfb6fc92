/*
 * Maps WSMessageSent to and from a JSON object holding jsonrpc, id and params, with each value
 * handled by a Moshi adapter resolved once at construction. fromJson records in mask0 which keys
 * appeared. It then calls the Kotlin defaults constructor, found by reflection on first use and
 * kept in constructorRef, so absent keys take the class defaults. toJson always writes all three
 * keys in the same order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessageSent

class WSMessageSentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WSMessageSent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "id", "params")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonrpc")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val nullableMessageSentAdapter: JsonAdapter<MessageSent?> =
        moshi.adapter(MessageSent::class.java, emptySet(), "params")

    @Volatile
    private var constructorRef: Constructor<WSMessageSent>? = null

    override fun fromJson(reader: JsonReader): WSMessageSent {
        var jsonrpc: String? = null
        var id: Long? = null
        var params: MessageSent? = null
        // Each cleared bit marks a field read from JSON, so its constructor default is not used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and its
                    // value are both skipped, which leaves unknown keys out of the result.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    params = nullableMessageSentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the defaults constructor exactly: the three fields, then
        // an Int mask and the marker type. Any change to the field list needs a matching change
        // here and in newInstance.
        val localConstructor = this.constructorRef ?: WSMessageSent::class.java.getDeclaredConstructor(
            String::class.java, Long::class.javaObjectType,
            MessageSent::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // Example: {"jsonrpc":"2.0","id":7} clears bits 0 and 1, so mask0 = -4 and only params
        // takes its default of null.
        return localConstructor.newInstance(jsonrpc, id, params, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: WSMessageSent?) {
        if (value_ == null) {
            // A null value is rejected here; wrapping this adapter with nullSafe() lets null be
            // written instead of reaching this check.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value_.jsonrpc)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("params")
        nullableMessageSentAdapter.toJson(writer, value_.params)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WSMessageSent)"
}
