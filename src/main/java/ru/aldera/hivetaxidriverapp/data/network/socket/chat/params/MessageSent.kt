package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonClass

/**
 * A single required field; null or absent messageId fails to parse.
 */
@JsonClass(generateAdapter = true)
data class MessageSent(
    val messageId: Int
)
