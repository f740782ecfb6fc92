/*
 * Converts TicketResult to and from a JSON object with Moshi, using one delegate adapter per value
 * type, each taken from the Moshi instance once at construction. Reading matches each key to an
 * index in a fixed name table, keeps the last value seen for each field in a local variable, and
 * skips unknown keys. Once the object closes, it builds TicketResult and throws if any required
 * field never appeared. Writing emits all eight keys in one fixed order.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.math.BigDecimal

internal class TicketResultJsonAdapter(moshi: Moshi) : JsonAdapter<TicketResult>() {
    /**
     * The position of each name here is the index that selectName returns and that fromJson's when
     * branches on, so reordering this list without the branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "originId", "origin", "destinationId", "destination", "desiredDateTime", "cost",
        "comment"
    )
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "origin")
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "cost")
    /**
     * This adapter handles the same type as stringAdapter, but comment is the only field whose
     * null result is kept instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "comment")

    override fun toString(): String = "GeneratedJsonAdapter(TicketResult)"

    override fun fromJson(reader: JsonReader): TicketResult {
        var id: Long? = null
        var originId: Long? = null
        var origin: String? = null
        var destinationId: Long? = null
        var destination: String? = null
        var desiredDateTime: String? = null
        var cost: BigDecimal? = null
        var comment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field throws at once and names the field. A key
                // repeated in the object overwrites the value read earlier.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> originId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originId", "originId", reader)
                2 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
                3 -> destinationId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destinationId", "destinationId", reader)
                4 -> destination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination", "destination", reader)
                5 -> desiredDateTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desiredDateTime", "desiredDateTime", reader)
                6 -> cost = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                // The comment field may be null or absent, and either way it ends up as null in
                // the result.
                7 -> comment = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-field checks run in argument order. For example, the input {"id":1} fails on
        // originId, the first required field that was not read.
        return TicketResult(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            originId = originId ?: throw Util.missingProperty("originId", "originId", reader),
            origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
            destinationId = destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
            destination = destination ?: throw Util.missingProperty("destination", "destination", reader),
            desiredDateTime = desiredDateTime ?: throw Util.missingProperty("desiredDateTime", "desiredDateTime", reader),
            cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
            comment = comment
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketResult?) {
        if (value_ == null) {
            // A null value is refused here instead of being written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("originId")
        longAdapter.toJson(writer, value_.originId)
        writer.name("origin")
        stringAdapter.toJson(writer, value_.origin)
        writer.name("destinationId")
        longAdapter.toJson(writer, value_.destinationId)
        writer.name("destination")
        stringAdapter.toJson(writer, value_.destination)
        writer.name("desiredDateTime")
        stringAdapter.toJson(writer, value_.desiredDateTime)
        writer.name("cost")
        bigDecimalAdapter.toJson(writer, value_.cost)
        writer.name("comment")
        // Unlike the required fields, comment is passed to its adapter even when it is null.
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
