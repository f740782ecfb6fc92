/*
 * Reads and writes Message.Sender as JSON for Moshi. Only id is required; fullName and callSign
 * may be absent or null and then stay null, matching the constructor defaults. fromJson matches
 * keys through options and skips unknown ones. toJson always writes all three keys through a Long
 * delegate and one shared nullable String delegate.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message.Sender

class Message_SenderJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Sender>() {

    override fun fromJson(reader: JsonReader): Sender {
        var localId: Long? = null
        var fullName: String? = null
        var callSign: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id must be present and non-null; a JSON null fails at once.
                0 -> localId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                // Unlike id, a null value here is accepted and stored as null.
                1 -> fullName = nullableStringAdapter.fromJson(reader)
                2 -> callSign = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a missing id throws; for example {"id":7} gives Sender(7, null, null).
        return Sender(
                id = localId ?: throw Util.missingProperty("id", "id", reader),
                fullName = fullName,
                callSign = callSign)
    }

    override fun toJson(writer: JsonWriter, value: Sender?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("fullName")
        // The nullable delegate writes a JSON null for a null value, so the key is present either
        // way.
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("callSign")
        nullableStringAdapter.toJson(writer, value.callSign)
        writer.endObject()
    }

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "fullName", "callSign")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")
    /**
     * One nullable String delegate serves both fullName and callSign.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "fullName")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Message.Sender)"
    }
}
