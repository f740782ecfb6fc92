/*
 * Reads and writes ReadMessages as a JSON object whose only key is "ids", and delegates the
 * integer array to a Moshi List<Int> adapter. Parsing fails when "ids" is absent or null. Any
 * extra keys are discarded. Writing a null value throws.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReadMessagesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReadMessages>() {
  /**
   * "ids" maps to index 0 of selectName, and every unmatched name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ids")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
        "ids")

  override fun fromJson(reader: JsonReader): ReadMessages {
    var ids: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // With duplicate "ids" keys the last array wins. An explicit null throws.
        0 -> ids = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} reaches this point with ids still null and throws a missing-property error.
    return ReadMessages(
        ids = ids ?: throw Util.missingProperty("ids", "ids", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReadMessages?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ids")
    listOfIntAdapter.toJson(writer, value.ids)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ReadMessages)"
}
