/*
 * Six required non-null values mapped by HistoryItemJsonAdapter; id and ticketId are distinct Long
 * fields.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
class HistoryItem(
  val id: Long,
  val ticketId: Long,
  val origin: String,
  val destination: String,
  val desiredDateTime: String,
  val cost: BigDecimal
)
