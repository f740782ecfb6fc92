/*
 * Reads and writes WSSendMessage as a JSON object with the keys jsonrpc, id and params. Each value
 * goes through a delegate adapter from the Moshi instance. fromJson records the present keys in a
 * bitmask and hands it to a cached reflective constructor, so absent keys get the class defaults
 * (2.0, null, null). toJson emits the keys in a fixed order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.SendMessage
import java.lang.reflect.Constructor

class WSSendMessageJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WSSendMessage>() {

    /**
     * Names are matched by index in fromJson, so reordering them requires renumbering the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "id", "params")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonrpc")

    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Resolved once per adapter, so params serialization follows whatever adapter Moshi supplies
     * for SendMessage.
     */
    private val nullableSendMessageAdapter: JsonAdapter<SendMessage> =
            moshi.adapter(SendMessage::class.java, emptySet(), "params")

    @Volatile
    private var constructorRef: Constructor<WSSendMessage>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(WSSendMessage)"
    }

    override fun fromJson(reader: JsonReader): WSSendMessage {
        var jsonrpc: String? = null
        var id: Long? = null
        var params: SendMessage? = null
        // A set bit means the argument takes its default, and keys clear bits 0, 1 and 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jsonrpc = stringAdapter.fromJson(reader)
                    if (jsonrpc == null) {
                        // An explicit null fails with JsonDataException naming the jsonrpc field,
                        // rather than taking a default.
                        throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    }

                    mask0 = mask0 and 4294967294L.toInt()
                }

                1 -> {
                    id = nullableLongAdapter.fromJson(reader)

                    // 4294967293 truncates to -3, which clears bit 1 even when the id value is
                    // null.
                    mask0 = mask0 and 4294967293L.toInt()
                }

                2 -> {
                    params = nullableSendMessageAdapter.fromJson(reader)

                    // For a body with just jsonrpc and params, mask0 is -2 and -5 = -6, which
                    // leaves only bit 1 set, so id defaults to null.
                    mask0 = mask0 and 4294967291L.toInt()
                }

                -1 -> {
                    // Unknown keys are consumed name first, then value, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Fields still set in the mask take their default values via the synthetic constructor
        val localConstructor: Constructor<WSSendMessage> = this.constructorRef
                ?: WSSendMessage::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaObjectType, SendMessage::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                jsonrpc,
                id,
                params,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: WSSendMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value.jsonrpc)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("params")
        nullableSendMessageAdapter.toJson(writer, value.params)
        writer.endObject()
    }
}
