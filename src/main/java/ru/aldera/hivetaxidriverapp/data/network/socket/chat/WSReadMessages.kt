/*
 * JSON-RPC chat request that fixes the method to chat.readMessages. jsonrpc defaults to 2.0, and
 * id and params default to null.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.ReadMessages

@JsonClass(generateAdapter = true)
class WSReadMessages(
        jsonrpc: String = "2.0",
        id: Long? = null,
        val params: ReadMessages? = null
): WsChatMessage(jsonrpc, id, "chat.readMessages")
