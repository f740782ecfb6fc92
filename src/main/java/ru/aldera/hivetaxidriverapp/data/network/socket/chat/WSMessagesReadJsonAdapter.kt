/*
 * Reads and writes WSMessagesRead as a JSON object with the keys jsonrpc, id and params. fromJson
 * hands each value to a delegate adapter from the Moshi instance and clears one mask bit for each
 * key it finds. The mask then tells the reflectively found constructor which arguments take the
 * class defaults. toJson writes the three keys in a fixed order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesRead
import java.lang.reflect.Constructor

class WSMessagesReadJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WSMessagesRead>() {

    /**
     * Position in this list gives the branch numbers in fromJson: jsonrpc 0, id 1, params 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "id", "params")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonrpc")

    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val nullableMessagesReadAdapter: JsonAdapter<MessagesRead> =
            moshi.adapter(MessagesRead::class.java, emptySet(), "params")

    @Volatile
    private var constructorRef: Constructor<WSMessagesRead>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(WSMessagesRead)"
    }

    override fun fromJson(reader: JsonReader): WSMessagesRead {
        var jsonrpc: String? = null
        var id: Long? = null
        var params: MessagesRead? = null
        // With all bits set, every argument uses its default until its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jsonrpc = stringAdapter.fromJson(reader)
                    if (jsonrpc == null) {
                        // An explicit null jsonrpc fails with JsonDataException, and only an
                        // absent key falls back to the default.
                        throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    }

                    // 4294967294 truncates to -2, so this clears bit 0.
                    mask0 = mask0 and 4294967294L.toInt()
                }

                1 -> {
                    id = nullableLongAdapter.fromJson(reader)

                    // An explicit null id is kept and still clears bit 1, so null is passed
                    // instead of the default.
                    mask0 = mask0 and 4294967293L.toInt()
                }

                2 -> {
                    params = nullableMessagesReadAdapter.fromJson(reader)

                    // Clears bit 2 (-5). With only params present, mask0 ends as -5, so jsonrpc
                    // and id take their defaults. A repeated key overwrites the earlier value.
                    mask0 = mask0 and 4294967291L.toInt()
                }

                -1 -> {
                    // selectName leaves an unknown name unconsumed, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Fields still set in the mask take their default values via the synthetic constructor
        val localConstructor: Constructor<WSMessagesRead> = this.constructorRef
                ?: WSMessagesRead::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaObjectType, MessagesRead::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                jsonrpc,
                id,
                params,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: WSMessagesRead?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value.jsonrpc)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("params")
        nullableMessagesReadAdapter.toJson(writer, value.params)
        writer.endObject()
    }
}
