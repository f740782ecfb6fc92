/*
 * Reads and writes MessageSent, a one-field object, as JSON for Moshi. fromJson keeps only
 * messageId and skips every other key. toJson writes that single key back. The Int delegate comes
 * from the Moshi instance given at construction.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageSentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<MessageSent>() {

    override fun fromJson(reader: JsonReader): MessageSent {
        var localMessageId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is messageId; for example {"messageId":5,"x":1} yields 5 and skips x.
                0 -> localMessageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId",
                        "messageId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without messageId, such as {}, throws missingProperty after endObject.
        return MessageSent(messageId = localMessageId ?: throw Util.missingProperty("messageId",
                "messageId", reader))
    }

    override fun toJson(writer: JsonWriter, value: MessageSent?) {
        // Writing null is rejected; use nullSafe for nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageId")
        intAdapter.toJson(writer, value.messageId)
        writer.endObject()
    }

    private val options: JsonReader.Options =
        JsonReader.Options.of("messageId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "messageId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(MessageSent)"
    }
}
