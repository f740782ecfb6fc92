/*
 * Ticket with required ids, origin, destination, time string and BigDecimal cost; comment and
 * phone default to null.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonClass

import java.math.BigDecimal

@JsonClass(generateAdapter = true)
class ClientTicket(
		val id: Long,
		val clientId: Long,
		val origin: String,
		val destination: String,
		val desiredDateTime: String,
		val cost: BigDecimal,
		val comment: String? = null,
		val phone: String? = null
)
