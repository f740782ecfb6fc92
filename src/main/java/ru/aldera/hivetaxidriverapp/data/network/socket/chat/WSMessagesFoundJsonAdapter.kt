/*
 * Reads and writes WSMessagesFound as a JSON object with jsonrpc, id and params, using per-field
 * Moshi adapters created when the adapter is built. While reading, matched keys fill locals and
 * clear their bit in mask0; unmatched keys are skipped. After the object ends, the Kotlin defaults
 * constructor builds the instance, filling unset fields from their declared defaults. That
 * constructor is found reflectively once and cached. Writing emits every key in a fixed order.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesFound

class WSMessagesFoundJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WSMessagesFound>() {
    /**
     * selectName maps keys to these positions: 0 jsonrpc, 1 id, 2 params; reordering them changes
     * which branch handles which key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "id", "params")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonrpc")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val nullableMessagesFoundAdapter: JsonAdapter<MessagesFound?> =
        moshi.adapter(MessagesFound::class.java, emptySet(), "params")

    @Volatile
    private var constructorRef: Constructor<WSMessagesFound>? = null

    override fun fromJson(reader: JsonReader): WSMessagesFound {
        var jsonrpc: String? = null
        var id: Long? = null
        var params: MessagesFound? = null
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
                    // jsonrpc is non-null, so an explicit JSON null fails with an exception
                    // carrying the field name and path; only an absent key gets "2.0".
                    jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // id is nullable, so a JSON null is stored as null and still clears bit 1,
                    // replacing the default with the same null.
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    params = nullableMessagesFoundAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = this.constructorRef ?: WSMessagesFound::class.java.getDeclaredConstructor(
            String::class.java, Long::class.javaObjectType,
            MessagesFound::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // Example: {} leaves mask0 at -1, so all three fields take constructor defaults: jsonrpc
        // "2.0", id null, params null.
        return localConstructor.newInstance(jsonrpc, id, params, mask0, null)
    }

    /**
     * Writes keys in jsonrpc, id, params order; a null id or params is passed to its nullable
     * adapter rather than being left out here.
     */
    override fun toJson(writer: JsonWriter, value_: WSMessagesFound?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value_.jsonrpc)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("params")
        nullableMessagesFoundAdapter.toJson(writer, value_.params)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WSMessagesFound)"
}
