/*
 * Converts a MessagesFound to and from a JSON object with the single key "messages", and hands the
 * array itself to a Moshi list adapter for Message elements. fromJson needs that key with a
 * non-null value, and toJson always writes it.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessagesFoundJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagesFound>() {
  /**
   * selectName matches "messages" as index 0 and returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("messages")

  /**
   * Parsing of each element is left to whatever adapter the given Moshi resolves for
   * List<Message>.
   */
  private val listOfMessageAdapter: JsonAdapter<List<Message>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java), emptySet(),
        "messages")

  override fun fromJson(reader: JsonReader): MessagesFound {
    var messages: List<Message>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "messages" appears twice, the later list overwrites the earlier one. An explicit null
        // fails here.
        0 -> messages = listOfMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Other keys are skipped together with their values, so {"messages":[],"extra":1} still
          // parses.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "messages", such as {}, fails here rather than giving an empty list.
    return MessagesFound(
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MessagesFound?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    listOfMessageAdapter.toJson(writer, value.messages)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessagesFound)"
}
