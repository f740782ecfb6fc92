/*
 * Wraps a non-null list of Message objects carried as one JSON object.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesFound(val messages: List<Message>)
