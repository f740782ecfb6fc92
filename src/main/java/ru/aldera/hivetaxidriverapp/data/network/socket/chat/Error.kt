/*
 * Holds an error code and its message, and is serialized by a generated Moshi adapter.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Error(
	val code: Int,
	val message: String
)
