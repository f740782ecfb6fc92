/*
 * Maps DriverTicket to and from a JSON object with the keys id, origin, destination,
 * desiredDateTime and cost. Three delegate adapters, fetched once in the constructor, handle the
 * values: Long for id, one shared String adapter for the three text fields, and BigDecimal for
 * cost. fromJson gathers each field into a nullable local and builds the object only after the
 * whole JSON object is read; toJson writes the keys in a fixed order.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class DriverTicketJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DriverTicket>() {
  /**
   * The order of these names fixes the index that selectName returns, so it must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "origin", "destination",
      "desiredDateTime", "cost")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "origin")

  /**
   * This lookup runs in the constructor, so the Moshi instance must already be able to supply a
   * BigDecimal adapter when this adapter is created.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "cost")

  override fun toString(): String = "GeneratedJsonAdapter(DriverTicket)"

  override fun fromJson(reader: JsonReader): DriverTicket {
    var id: Long? = null
    var origin: String? = null
    var destination: String? = null
    var desiredDateTime: String? = null
    var cost: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order. An explicit JSON null throws at once, while a key that never
      // appears throws only after endObject.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin",
            "origin", reader)
        2 -> destination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination",
            "destination", reader)
        3 -> desiredDateTime = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("desiredDateTime", "desiredDateTime", reader)
        4 -> cost = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DriverTicket(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        destination = destination ?: throw Util.missingProperty("destination", "destination",
            reader),
        desiredDateTime = desiredDateTime ?: throw Util.missingProperty("desiredDateTime",
            "desiredDateTime", reader),
        cost = cost ?: throw Util.missingProperty("cost", "cost", reader)
    )
  }

  /**
   * A null value throws rather than being written as null; the output always has all five keys in
   * the order below.
   */
  override fun toJson(writer: JsonWriter, value: DriverTicket?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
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
