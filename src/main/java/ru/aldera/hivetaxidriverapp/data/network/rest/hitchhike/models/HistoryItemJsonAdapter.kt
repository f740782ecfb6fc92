/*
 * Maps HistoryItem to and from a JSON object with the keys id, ticketId, origin, destination,
 * desiredDateTime and cost. It follows the same scheme as the DriverTicket adapter: delegate
 * adapters are fetched once in the constructor, nullable locals are filled by the index from
 * selectName, and the object is built only after the closing brace is consumed. The Long adapter
 * serves both id and ticketId, and the String adapter serves origin, destination and
 * desiredDateTime.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class HistoryItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HistoryItem>() {
  /**
   * Index 1 is ticketId here, so origin through cost sit one position later than in
   * DriverTicketJsonAdapter; the when branches below rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "ticketId", "origin",
      "destination", "desiredDateTime", "cost")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "origin")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "cost")

  override fun toString(): String = "GeneratedJsonAdapter(HistoryItem)"

  override fun fromJson(reader: JsonReader): HistoryItem {
    var id: Long? = null
    var ticketId: Long? = null
    var origin: String? = null
    var destination: String? = null
    var desiredDateTime: String? = null
    var cost: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"ticketId": 3, "id": 9, "origin": "A", "destination": "B", "desiredDateTime":
      // "t", "cost": 12.50, "note": 0} selects 1, 0, 2, 3, 4 and 5, then -1 for note, which is
      // skipped along with its value.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> ticketId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketId",
            "ticketId", reader)
        2 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin",
            "origin", reader)
        3 -> destination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination",
            "destination", reader)
        4 -> desiredDateTime = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("desiredDateTime", "desiredDateTime", reader)
        5 -> cost = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked in argument order, so an object that lacks both id and cost
    // reports id.
    return HistoryItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ticketId = ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        destination = destination ?: throw Util.missingProperty("destination", "destination",
            reader),
        desiredDateTime = desiredDateTime ?: throw Util.missingProperty("desiredDateTime",
            "desiredDateTime", reader),
        cost = cost ?: throw Util.missingProperty("cost", "cost", reader)
    )
  }

  /**
   * A null value throws, so callers that may pass null need the nullSafe wrapper named in the
   * message.
   */
  override fun toJson(writer: JsonWriter, value: HistoryItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("ticketId")
    longAdapter.toJson(writer, value.ticketId)
    writer.name("origin")
    stringAdapter.toJson(writer, value.origin)
    writer.name("destination")
    stringAdapter.toJson(writer, value.destination)
    writer.name("desiredDateTime")
    stringAdapter.toJson(writer, value.desiredDateTime)
    writer.name("cost")
    bigDecimalAdapter.toJson(writer, value.cost)
    writer.endObject()
  }
}
