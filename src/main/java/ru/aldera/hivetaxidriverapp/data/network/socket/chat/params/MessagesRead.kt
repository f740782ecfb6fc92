/*
 * Holds a non-null list of integer message ids sent as JSON.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesRead(val messagesIds: List<Int>)
