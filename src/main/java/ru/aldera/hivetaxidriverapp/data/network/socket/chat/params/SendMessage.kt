/*
 * Holds the non-null text of one chat message as JSON.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendMessage(val text: String)
