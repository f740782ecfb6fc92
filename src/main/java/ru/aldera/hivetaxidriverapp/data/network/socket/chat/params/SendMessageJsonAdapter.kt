/*
 * Converts a SendMessage to and from a JSON object holding one string key, "text", and uses
 * Moshi's String adapter for the value. fromJson rejects a missing or null "text" but accepts an
 * empty string. toJson refuses a null value.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SendMessage>() {
  /**
   * selectName returns 0 only for "text" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  override fun fromJson(reader: JsonReader): SendMessage {
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A later duplicate "text" replaces the earlier one. {"text":null} fails here.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrelated keys are dropped together with their values.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When "text" never appeared, this throws rather than building a message.
    return SendMessage(
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SendMessage?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SendMessage)"
}
