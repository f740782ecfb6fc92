/*
 * Wraps a single Message under the JSON key message, and is serialized by a generated Moshi
 * adapter.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message

@JsonClass(generateAdapter = true)
class MessageParams(
	@Json(name = "message") val message: Message
)
