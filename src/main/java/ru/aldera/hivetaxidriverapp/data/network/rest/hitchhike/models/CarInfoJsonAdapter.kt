/*
 * Converts CarInfo to and from JSON objects through Moshi. fromJson reads fields in any order,
 * skips unknown names, and then builds the object through the Kotlin defaults constructor, passing
 * a bitmask that marks which optional fields were absent. toJson writes all five names in a fixed
 * order. Both directions hand string values to two String adapters obtained from the Moshi
 * instance at construction.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CarInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CarInfo>() {
	/**
	 * The position in this list is the index selectName returns, from 0 for brandId to 4 for
	 * regNum, so reordering it means changing the when branches.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of("brandId", "brandName", "modelId", "modelName", "regNum")

	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(
			String::class.java, emptySet(), "brandId"
		)

	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(
			String::class.java, emptySet(), "brandName"
		)

	@Volatile
	private var constructorRef: Constructor<CarInfo>? = null

	override fun toString(): String = buildString(33) {
		append("GeneratedJsonAdapter(").append("CarInfo").append(')')
	}

	override fun fromJson(reader: JsonReader): CarInfo {
		var brandId: String? = null
		var brandName: String? = null
		var modelId: String? = null
		var modelName: String? = null
		var regNum: String? = null
		// Bit i set means constructor parameter i takes its default, and all bits start set.
		// Example: if only brandName is present among the optional fields, bit 1 is cleared,
		// giving 0xfffffffd, so modelName and regNum fall back to null.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A JSON null makes the adapter return null, which is rejected here because
					// brandId is non-null; an absent key is caught later by missingProperty.
					brandId = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("brandId", "brandId", reader)
				}
				1 -> {
					brandName = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					modelId = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("modelId", "modelId", reader)
				}
				3 -> {
					modelName = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7.toInt()
				}
				4 -> {
					regNum = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffef.toInt()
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
		val localConstructor: Constructor<CarInfo> = this.constructorRef ?: CarInfo::class.java.getDeclaredConstructor(String::class.java,
			String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
			Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
		return localConstructor.newInstance(
        brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
			/* brandName = */ brandName,
			/* modelId = */ modelId ?: throw Util.missingProperty("modelId", "modelId", reader),
			/* modelName = */ modelName,
			/* regNum = */ regNum,
			mask0,
			/* constructorMarker = */ null
		)
	}

	override fun toJson(writer: JsonWriter, value: CarInfo?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()
		writer.name("brandId")
		stringAdapter.toJson(writer, value.brandId)

		writer.name("brandName")
		nullableStringAdapter.toJson(writer, value.brandName)

		writer.name("modelId")
		stringAdapter.toJson(writer, value.modelId)

		writer.name("modelName")
		nullableStringAdapter.toJson(writer, value.modelName)

		writer.name("regNum")
		nullableStringAdapter.toJson(writer, value.regNum)

		writer.endObject()
	}
}
