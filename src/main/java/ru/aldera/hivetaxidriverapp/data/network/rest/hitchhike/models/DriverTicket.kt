/*
 * Five required non-null values that DriverTicketJsonAdapter maps to one JSON object; cost stays
 * BigDecimal.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
class DriverTicket(
  val id: Long,
  val origin: String,
  val destination: String,
  val desiredDateTime: String,
  val cost: BigDecimal
)
