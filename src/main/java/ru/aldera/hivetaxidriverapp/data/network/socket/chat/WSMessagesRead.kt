/*
 * Chat envelope carrying an optional MessagesRead payload, passing chat.messagesRead to
 * WsChatMessage; jsonrpc defaults to "2.0" and id to null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.MessagesRead

@JsonClass(generateAdapter = true)
class WSMessagesRead(
    jsonrpc: String = "2.0",
    id: Long? = null,
    val params: MessagesRead? = null,
) : WsChatMessage(jsonrpc, id, "chat.messagesRead")
