/*
 * Chat envelope carrying an optional MessagesFound payload, passing chat.messagesFound to
 * WsChatMessage; jsonrpc defaults to "2.0" and id to null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesFound

@JsonClass(generateAdapter = true)
class WSMessagesFound(
    jsonrpc: String = "2.0",
    id: Long? = null,
    val params: MessagesFound? = null,
) : WsChatMessage(jsonrpc, id, "chat.messagesFound")
