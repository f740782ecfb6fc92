/*
 * A WsChatMessage with no fields of its own and jsonrpc fixed to 2.0.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WSFailed : WsChatMessage(jsonrpc = "2.0")
