/*
 * Reads and writes ClientTicket as a JSON object using Moshi. fromJson collects each known field
 * into a local, rejects JSON nulls for the six required fields and skips unknown names. After the
 * object ends, it builds the ticket through the Kotlin defaults constructor with a bitmask that
 * records which of comment and phone were present. toJson emits all eight names in declaration
 * order, using the same per-type adapters fetched from the Moshi instance once at construction.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.math.BigDecimal

class ClientTicketJsonAdapter(moshi: Moshi) : JsonAdapter<ClientTicket>() {
	/**
	 * Each name's index here is what selectName returns, so the when branches 0 to 7 depend on
	 * this exact order.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "clientId", "origin", "destination", "desiredDateTime", "cost",
		"comment", "phone")

	/**
	 * Values come back boxed, so a JSON null for id or clientId arrives as null and is rejected
	 * below rather than turning into 0.
	 */
	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "origin")

	private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "cost")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

	/**
	 * Caches the reflective constructor lookup so that only the first decode pays for it.
	 */
	@Volatile
	private var constructorRef: Constructor<ClientTicket>? = null

	override fun toString(): String = buildString(35) {
		append("GeneratedJsonAdapter(").append("ClientTicket").append(')')
	}

	override fun fromJson(reader: JsonReader): ClientTicket {
		var id: Long? = null
		var clientId: Long? = null
		var origin: String? = null
		var destination: String? = null
		var desiredDateTime: String? = null
		var cost: BigDecimal? = null
		var comment: String? = null
		var phone: String? = null
		// All bits set means every defaulted parameter uses its default; clearing bit 6 (comment)
		// or bit 7 (phone) makes the passed value win. Example: JSON with phone but no comment
		// gives 0xffffff7f, so comment defaults to null. Bits for the required parameters stay
		// set, because the constructor only consults bits of parameters that declare defaults.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				}
				1 -> {
					clientId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "clientId", reader)
				}
				2 -> {
					origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
				}
				3 -> {
					destination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination", "destination", reader)
				}
				4 -> {
					desiredDateTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desiredDateTime", "desiredDateTime",
						reader)
				}
				5 -> {
					cost = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
				}
				6 -> {
					comment = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffbf.toInt()
				}
				7 -> {
					phone = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffff7f.toInt()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Reflectively invoke the synthetic defaults constructor
		@Suppress("UNCHECKED_CAST")
		val localConstructor: Constructor<ClientTicket> = this.constructorRef ?: ClientTicket::class.java.getDeclaredConstructor(
			Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
			BigDecimal::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
		).also { this.constructorRef = it }
		// Required values that are absent from the JSON raise missingProperty here, after the
		// whole object has been consumed, checked in declaration order.
		return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
        origin ?: throw Util.missingProperty("origin", "origin", reader),
        destination ?: throw Util.missingProperty("destination", "destination", reader),
        desiredDateTime ?: throw Util.missingProperty("desiredDateTime", "desiredDateTime", reader),
        cost ?: throw Util.missingProperty("cost", "cost", reader),
        /* comment = */ comment,
        /* phone = */ phone,
        mask0,
        /* constructorMarker = */ null
		)
	}

	override fun toJson(writer: JsonWriter, value: ClientTicket?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()
		writer.name("id")
		longAdapter.toJson(writer, value.id)

		writer.name("clientId")
		longAdapter.toJson(writer, value.clientId)

		writer.name("origin")
		stringAdapter.toJson(writer, value.origin)

		writer.name("destination")
		stringAdapter.toJson(writer, value.destination)

		writer.name("desiredDateTime")
		stringAdapter.toJson(writer, value.desiredDateTime)

		writer.name("cost")
		bigDecimalAdapter.toJson(writer, value.cost)

		writer.name("comment")
		nullableStringAdapter.toJson(writer, value.comment)

		writer.name("phone")
		nullableStringAdapter.toJson(writer, value.phone)

		writer.endObject()
	}
}
