/*
 * Reads and writes WSError, where error is required and jsonrpc is optional because it has a
 * default. While reading, a bit mask records whether jsonrpc was present. The object is then built
 * through the constructor that takes that mask, so that an absent jsonrpc falls back to the
 * declared default. That constructor is looked up by reflection on first use and cached for later
 * calls. Writing always emits jsonrpc and then error.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class WSErrorJsonAdapter(moshi: Moshi) : JsonAdapter<WSError>() {
    private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "error")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "jsonrpc")
    private val errorAdapter: JsonAdapter<Error> =
        moshi.adapter(Error::class.java, emptySet(), "error")

    /**
     * The field is volatile so a constructor found on one thread is visible to others. If two
     * threads race, each may do the lookup, and both get the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WSError>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WSError)"

    override fun fromJson(reader: JsonReader): WSError {
        var jsonrpc: String? = null
        var error: Error? = null
        // Every bit starts set, which means use the default for each defaultable parameter. Bit 0
        // belongs to jsonrpc.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jsonrpc = stringAdapter.fromJson(reader)
                    if (jsonrpc == null) {
                        throw Util.unexpectedNull("jsonrpc", "jsonrpc", reader)
                    }
                    // jsonrpc was read, so its default value is not used
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    error = errorAdapter.fromJson(reader)
                    if (error == null) {
                        throw Util.unexpectedNull("error", "error", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<WSError>? = constructorRef
        // The lookup asks for the parameters String, Error, the int mask and the marker type,
        // which match the arguments passed below.
        val constructor = localConstructor ?: WSError::class.java.getDeclaredConstructor(
            String::class.java, Error::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // For {"error":{...}}, jsonrpc is null and the mask is still -1, so the constructor
        // substitutes 2.0. A missing error throws before the instance is created.
        return constructor.newInstance(
            jsonrpc,
            error ?: throw Util.missingProperty("error", "error", reader),
            mask0,
            null //DefaultConstructorMarker
        )

    }

    override fun toJson(writer: JsonWriter, value_: WSError?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonrpc")
        stringAdapter.toJson(writer, value_.jsonrpc)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
