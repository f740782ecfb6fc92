/*
 * Converts between HitchhikeAddress values and JSON objects holding an "id" number and a "name"
 * string. fromJson collects both fields in any key order and skips unknown keys. It builds the
 * address only after the object closes. toJson writes the same two keys back in a fixed order
 * through the shared Long and String adapters.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

/**
 * Адаптер Moshi для [HitchhikeAddress] (поля: ид, имя).
 * */
class HitchhikeAddressJsonAdapter(moshi: Moshi) : JsonAdapter<HitchhikeAddress>() {
    /**
     * The position in this list is the index selectName returns: 0 for "id" and 1 for "name".
     * Reordering it means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): HitchhikeAddress {
        var id: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while a key that is absent is caught
                // after the loop by missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)

        return HitchhikeAddress(id, name)
    }

    override fun toJson(writer: JsonWriter, address: HitchhikeAddress?) {
        // A null address throws NullPointerException instead of producing JSON null.
        Objects.requireNonNull(address, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, address!!.id)
        writer.name("name")
        stringAdapter.toJson(writer, address.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HitchhikeAddress)"
    }
}
