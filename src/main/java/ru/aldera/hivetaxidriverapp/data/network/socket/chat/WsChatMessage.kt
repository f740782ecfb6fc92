/*
 * Declares the sealed base for chat frames, carrying the JSON-RPC version, id and method.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat

sealed class WsChatMessage (
    val jsonrpc: String = "2.0",
    val id: Long? = null,
    val method: String? = null
)
