/*
 * Single required BigDecimal amount, read from and written to JSON.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonClass

import java.math.BigDecimal

@JsonClass(generateAdapter = true)
class Cost(val cost: BigDecimal)
