/*
 * Converts a MessagesRead to and from a JSON object with the single key "messagesIds", and hands
 * the array to a Moshi adapter for List<Int>. fromJson fails when that key is missing or null.
 * toJson rejects a null value and always writes the key.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessagesReadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagesRead>() {
  /**
   * The index returned by selectName is 0 for "messagesIds" and -1 for every other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("messagesIds")

  /**
   * javaObjectType asks for boxed Integer elements, as a generic List needs, rather than primitive
   * int.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
        "messagesIds")

  override fun fromJson(reader: JsonReader): MessagesRead {
    var messagesIds: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "messagesIds" key keeps only the last array seen. {"messagesIds":null} throws
        // here.
        0 -> messagesIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messagesIds",
            "messagesIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are consumed so that the loop can go on to the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For an object such as {"other":[1]}, which lacks "messagesIds", this throws instead of
    // building a result.
    return MessagesRead(
        messagesIds = messagesIds ?: throw Util.missingProperty("messagesIds", "messagesIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MessagesRead?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messagesIds")
    listOfIntAdapter.toJson(writer, value.messagesIds)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessagesRead)"
}
