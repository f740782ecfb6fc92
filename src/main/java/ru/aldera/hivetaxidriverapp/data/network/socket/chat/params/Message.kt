/*
 * Describes a chat message and its sender as Moshi-serialisable data classes; the JSON adapters in
 * this package read and write these fields under the same names.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.chat.params

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class Message(
    val id: Int,
    val sender: Sender,
    val text: String,
    val source: String,
    val status: String,
    val createdAt: DateTime
) {
    @JsonClass(generateAdapter = true)
    data class Sender(
        val id: Long,
        val fullName: String? = null,
        val callSign: String? = null
    )

    /**
     * Known values for source; the field itself is a plain String, so any other value still
     * parses.
     */
    companion object {
        const val SOURCE_PASSENGER = "Passenger"
        const val SOURCE_SYSTEM = "System"
        const val SOURCE_DRIVER = "Driver"
    }
}
