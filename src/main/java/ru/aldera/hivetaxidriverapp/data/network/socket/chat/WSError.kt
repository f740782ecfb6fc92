/*
 * A WsChatMessage that carries an Error, and its jsonrpc value defaults to 2.0 when none is
 * supplied.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WSError(
    jsonrpc: String = "2.0",
    val error: Error
) : WsChatMessage(
    jsonrpc = jsonrpc
)
