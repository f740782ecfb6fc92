/*
 * JSON-RPC chat request with the method fixed to chat.sendMessage. jsonrpc defaults to 2.0, while
 * id and params default to null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.SendMessage

@JsonClass(generateAdapter = true)
class WSSendMessage(
        jsonrpc: String = "2.0",
        id: Long? = null,
        val params: SendMessage? = null
): WsChatMessage(jsonrpc, id, "chat.sendMessage")
