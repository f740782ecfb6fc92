/*
 * Reads and writes WSReadMessages as a JSON object with the keys jsonrpc, id and params, and skips
 * any other key. fromJson tracks which keys appeared in a bitmask and passes it to the
 * defaults-aware constructor. A missing jsonrpc therefore becomes 2.0, and a missing id or params
 * becomes null. toJson writes the three keys in a fixed order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.ReadMessages
import java.lang.reflect.Constructor

class WSReadMessagesJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WSReadMessages>() {

    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "id", "params")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonrpc")

    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val nullableReadMessagesAdapter: JsonAdapter<ReadMessages> =
            moshi.adapter(ReadMessages::class.java, emptySet(), "params")

    @Volatile
    private var constructorRef: Constructor<WSReadMessages>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(WSReadMessages)"
    }

    override fun fromJson(reader: JsonReader): WSReadMessages {
        var jsonrpc: String? = null
        var id: Long? = null
        var params: ReadMessages? = null
        // -1 has all 32 bits set. Bit 0 is jsonrpc, bit 1 is id and bit 2 is params, and a set bit
        // means the argument uses its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jsonrpc = stringAdapter.fromJson(reader)
                    if (jsonrpc == null) {
                        // A jsonrpc that is present but null throws JsonDataException rather than
                        // defaulting to 2.0.
                        throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    }

                    mask0 = mask0 and 4294967294L.toInt()
                }

                1 -> {
                    id = nullableLongAdapter.fromJson(reader)

                    // 4294967293 truncates to -3, so a null id still clears bit 1 and stays null.
                    mask0 = mask0 and 4294967293L.toInt()
                }

                2 -> {
                    params = nullableReadMessagesAdapter.fromJson(reader)

                    // With only params present, mask0 = -1 and -5 = -5, so jsonrpc becomes 2.0 and
                    // id stays null.
                    mask0 = mask0 and 4294967291L.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Fields still set in the mask take their default values via the synthetic constructor
        val localConstructor: Constructor<WSReadMessages> = this.constructorRef
                ?: WSReadMessages::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaObjectType, ReadMessages::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which only distinguishes this
        // constructor's signature.
        return localConstructor.newInstance(
                jsonrpc,
                id,
                params,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: WSReadMessages?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value.jsonrpc)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("params")
        nullableReadMessagesAdapter.toJson(writer, value.params)
        writer.endObject()
    }
}
