/*
 * Holds a non-null list of integer ids under the JSON key "ids".
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReadMessages(val ids: List<Int>)
