/*
 * Maps Cost to a one-field JSON object through the BigDecimal adapter supplied by the Moshi
 * instance. Since the only property is required and has no default, fromJson calls the constructor
 * directly instead of reflecting.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.math.BigDecimal

class CostJsonAdapter(moshi: Moshi) : JsonAdapter<Cost>() {
	private val options: JsonReader.Options = JsonReader.Options.of("cost")
	private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "cost")

	override fun toString(): String = buildString(26) {
		append("GeneratedJsonAdapter(").append("Cost").append(')')
	}

	/**
	 * A null cost value fails at once via unexpectedNull. An object without a cost key gets
	 * through the loop and then fails at missingProperty. Unknown keys are skipped.
	 */
	override fun fromJson(reader: JsonReader): Cost {
		var cost: BigDecimal? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					cost = bigDecimalAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("cost", "cost", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return Cost(
			cost = cost ?: throw Util.missingProperty("cost", "cost", reader)
		)
	}

	/**
	 * The output is always a single cost entry, with the number written by the BigDecimal adapter.
	 */
	override fun toJson(writer: JsonWriter, value: Cost?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()
		writer.name("cost")
		bigDecimalAdapter.toJson(writer, value.cost)
		writer.endObject()
	}
}
