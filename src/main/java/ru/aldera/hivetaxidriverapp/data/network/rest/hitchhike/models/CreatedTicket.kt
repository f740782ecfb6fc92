/*
 * Wraps a single required Long id read from JSON.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreatedTicket(val id: Long)
