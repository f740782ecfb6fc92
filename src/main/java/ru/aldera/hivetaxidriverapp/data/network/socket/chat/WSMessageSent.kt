/*
 * Chat envelope whose optional params carry a MessageSent, passing chat.messageSent to
 * WsChatMessage; jsonrpc defaults to "2.0" and id to null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessageSent

@JsonClass(generateAdapter = true)
class WSMessageSent(
    jsonrpc: String = "2.0",
    id: Long? = null,
    val params: MessageSent? = null,
) : WsChatMessage(jsonrpc, id, "chat.messageSent")
