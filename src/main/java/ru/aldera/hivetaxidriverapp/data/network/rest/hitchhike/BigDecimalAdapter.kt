/*
 * Moshi adapter that reads a BigDecimal from its text and writes it back through toString as a
 * JSON string; malformed text throws NumberFormatException.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {
    @FromJson
    fun fromJson(string: String): BigDecimal = BigDecimal(string)

    @ToJson
    fun toJson(bigDecimal: BigDecimal): String = bigDecimal.toString()
}
