/*
 * Converts CreatedTicket to and from a JSON object with one required "id" number. The constructor
 * fetches a Long adapter once, and fromJson and toJson both pass the value through it; options
 * maps the key name to index 0 for selectName.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreatedTicketJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreatedTicket>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  override fun toString(): String = "GeneratedJsonAdapter(CreatedTicket)"

  override fun fromJson(reader: JsonReader): CreatedTicket {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"id": 7, "x": 1} reads 7 and skips "x"; {"id": null} throws here, while {}
        // throws below after endObject. A repeated "id" keeps the last value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreatedTicket(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreatedTicket?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
