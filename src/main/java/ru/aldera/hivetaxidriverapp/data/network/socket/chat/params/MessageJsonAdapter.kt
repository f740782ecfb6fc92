/*
 * Converts Message to and from a JSON object for Moshi. fromJson walks the object's keys once,
 * matches each against options by index and hands the value to a delegate adapter fetched from the
 * Moshi instance at construction. toJson writes the six fields in a fixed order through the same
 * delegates. The delegate fields are set when the adapter is built, so they exist before either
 * method runs.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message.Sender

class MessageJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Message>() {

    override fun fromJson(reader: JsonReader): Message {
        // Each local stays null until its key is read, which is how an absent key is detected
        // after the loop.
        var localId: Int? = null
        var localSender: Sender? = null
        var localText: String? = null
        var localSource: String? = null
        var localStatus: String? = null
        var localCreatedAt: DateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key; for
            // example "text" gives 2. A repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field fails at once with unexpectedNull, not
                    // later as a missing property.
                    localId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "id", reader)
                }
                1 -> localSender = senderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sender",
                        "sender", reader)
                2 -> localText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                3 -> localSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                4 -> localStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                5 -> localCreatedAt = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "createdAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name moves the reader past the whole
                    // unknown pair, so the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null, so this throws missingProperty for the first
        // absent field in this order. For example, an object with only id and sender fails on
        // text.
        return Message(id = localId ?: throw Util.missingProperty("id", "id", reader),
                sender = localSender ?: throw Util.missingProperty("sender", "sender", reader),
                text = localText ?: throw Util.missingProperty("text", "text", reader),
                source = localSource ?: throw Util.missingProperty("source", "source", reader),
                status = localStatus ?: throw Util.missingProperty("status", "status", reader),
                createdAt = localCreatedAt ?: throw Util.missingProperty("createdAt",
                        "createdAt", reader))
    }

    override fun toJson(writer: JsonWriter, value: Message?) {
        // A null Message cannot be written here; callers that allow null must wrap the adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names that options reads, so the output can be read back
        // by fromJson.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("sender")
        senderAdapter.toJson(writer, value.sender)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("createdAt")
        dateTimeAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }

    /**
     * The order of names here fixes the indexes used in fromJson's when branches; reordering them
     * means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "sender", "text", "source", "status", "createdAt")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")
    private val senderAdapter: JsonAdapter<Sender> = moshi.adapter(Sender::class.java,
            emptySet(), "sender")
    /**
     * The last argument is the field name Moshi reports in errors; this one String delegate serves
     * text, source and status.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "text")
    /**
     * Moshi has no built-in DateTime adapter, so the Moshi passed in must have one registered, or
     * building this adapter fails.
     */
    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
            emptySet(), "createdAt")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Message)"
    }
}
