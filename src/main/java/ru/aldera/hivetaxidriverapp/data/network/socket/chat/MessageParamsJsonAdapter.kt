/*
 * Reads and writes MessageParams as a JSON object whose only recognized key, message, is required.
 * The nested value is handed to the Moshi adapter for Message, and any other key is skipped. Null
 * or missing values throw.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message

internal class MessageParamsJsonAdapter(moshi: Moshi) : JsonAdapter<MessageParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")
  /**
   * The nested Message is parsed and written entirely by whatever adapter Moshi supplies for that
   * type.
   */
  private val messageAdapter: JsonAdapter<Message> =
      moshi.adapter(Message::class.java, emptySet(), "message")

  override fun toString(): String = "GeneratedJsonAdapter(MessageParams)"

  override fun fromJson(reader: JsonReader): MessageParams {
    var message: Message? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null is rejected here, and if message appears more than once, the last occurrence wins.
        0 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without a message key, such as {}, fails here once it has been read to the end.
    return MessageParams(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageParams?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
