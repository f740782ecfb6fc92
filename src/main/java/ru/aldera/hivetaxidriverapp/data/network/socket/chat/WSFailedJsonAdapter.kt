/*
 * Reads a WSFailed from any JSON object by skipping every key, because the options table names
 * none, and writes it back as the empty object {}.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WSFailedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WSFailed>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): WSFailed {
        reader.beginObject()
        while (reader.hasNext()) {
            // With an empty options table, selectName returns -1 for every key and consumes
            // nothing, so both the name and its value must be skipped to move on.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WSFailed()
    }

    override fun toJson(writer: JsonWriter, value_: WSFailed?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WSFailed)"
}
