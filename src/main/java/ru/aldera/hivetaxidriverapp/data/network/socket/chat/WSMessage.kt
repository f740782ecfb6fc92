/*
 * Envelope for an incoming chat message with optional params, passing the string
 * chat.messageReceived to WsChatMessage.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WSMessage(
    jsonrpc: String = "2.0",
    id: Long? = null,
    val params: MessageParams? = null,
) : WsChatMessage(jsonrpc, id, "chat.messageReceived")
