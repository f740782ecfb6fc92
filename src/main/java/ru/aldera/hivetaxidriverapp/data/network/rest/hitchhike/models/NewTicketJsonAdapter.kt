/*
 * Reads and writes NewTicket as a JSON object keyed by its eight property names. fromJson gathers
 * each field into a local in any key order and skips unknown keys. It then builds the ticket
 * through Kotlin's default-arguments constructor, so an absent "comment" takes its declared
 * default. That constructor is looked up by reflection once and kept in constructorRef. toJson
 * writes all eight keys in a fixed order through per-type adapters obtained from the Moshi
 * instance.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal
import java.util.Objects

/**
 * Адаптер Moshi для [NewTicket].
 * */
class NewTicketJsonAdapter(moshi: Moshi) : JsonAdapter<NewTicket>() {
    /**
     * The position in this list is the index selectName returns, matching when branches 0 to 7.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("originId", "origin", "destinationId", "destination", "desiredDateTime", "cost", "comment", "car")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "originId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "origin")
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "cost")
    /**
     * This is the only adapter that accepts JSON null, because comment is the only nullable
     * property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")
    private val carInfoAdapter: JsonAdapter<CarInfo> = moshi.adapter(CarInfo::class.java, emptySet(), "car")

    @Volatile
    private var constructorRef: Constructor<NewTicket>? = null

    override fun fromJson(reader: JsonReader): NewTicket {
        var originId: Long? = null
        var origin: String? = null
        var destinationId: Long? = null
        var destination: String? = null
        var desiredDateTime: String? = null
        var cost: BigDecimal? = null
        var comment: String? = null
        var car: CarInfo? = null
        // A set bit i means constructor parameter i uses its default, and starting at -1 sets
        // every bit. Only bit 6, the comment parameter, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> originId = longAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("originId", "originId", reader)
                1 -> origin = stringAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("origin", "origin", reader)
                2 -> destinationId = longAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("destinationId", "destinationId", reader)
                3 -> destination = stringAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("destination", "destination", reader)
                4 -> desiredDateTime = stringAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("desiredDateTime", "desiredDateTime", reader)
                5 -> cost = bigDecimalAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("cost", "cost", reader)
                6 -> {
                    comment = nullableStringAdapter.fromJson(reader)
                    // Bit 6 is cleared even when the value is JSON null, so an explicit null is
                    // passed as given rather than replaced by the default: -1 and 64.inv() gives
                    // -65.
                    mask0 = mask0 and 64.inv()
                }
                7 -> car = carInfoAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("car", "car", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The eight property types, followed by the Int mask and the marker parameter, form
            // the signature of NewTicket's default-arguments constructor.
            val constructorParameterTypes = arrayOf<Class<*>?>(
                Long::class.java,
                String::class.java,
                Long::class.java,
                String::class.java,
                String::class.java,
                BigDecimal::class.java,
                String::class.java,
                CarInfo::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            localConstructor = NewTicket::class.java.getDeclaredConstructor(*constructorParameterTypes)
            constructorRef = localConstructor
        }
        // Any required property still null here was absent from the JSON and throws
        // missingProperty. The trailing null fills the marker parameter.
        return localConstructor.newInstance(originId ?: throw  Util.missingProperty("originId", "originId", reader),
                origin ?: throw  Util.missingProperty("origin", "origin", reader),
                destinationId ?: throw  Util.missingProperty("destinationId", "destinationId", reader),
                destination ?: throw  Util.missingProperty("destination", "destination", reader),
                desiredDateTime ?: throw  Util.missingProperty("desiredDateTime", "desiredDateTime", reader),
                cost ?: throw  Util.missingProperty("cost", "cost", reader), comment, car ?: throw  Util.missingProperty("car", "car", reader),
                mask0, null)
    }

    override fun toJson(writer: JsonWriter, ticket: NewTicket?) {
        Objects.requireNonNull(ticket, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("originId")
        longAdapter.toJson(writer, ticket!!.originId)
        writer.name("origin")
        stringAdapter.toJson(writer, ticket.origin)
        writer.name("destinationId")
        longAdapter.toJson(writer, ticket.destinationId)
        writer.name("destination")
        stringAdapter.toJson(writer, ticket.destination)
        writer.name("desiredDateTime")
        stringAdapter.toJson(writer, ticket.desiredDateTime)
        writer.name("cost")
        bigDecimalAdapter.toJson(writer, ticket.cost)
        writer.name("comment")
        // A null comment is handed to the writer as JSON null. Whether the "comment" key is
        // emitted then depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, ticket.comment)
        writer.name("car")
        carInfoAdapter.toJson(writer, ticket.car)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(NewTicket)"
    }
}
