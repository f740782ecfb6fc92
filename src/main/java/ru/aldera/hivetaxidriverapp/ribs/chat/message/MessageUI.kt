/*
 * Chat row model; time, delivery state and read flag are mutable, and MessageAdapter sets wasRead
 * in place.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat.message

/**
 * Модель сообщения чата для отображения в списке
 */
data class MessageUI(
        val id: Long,
        val owner: Owner,
        val text: String,
        var printableTime: String?,
        var state: MessageState = MessageState.DELIVERED,
        var wasRead: Boolean = false
) {
    /**
     * Its ordinal is MessageAdapter's view type.
     */
    enum class Owner {
        SYSTEM,
        DRIVER,
        CLIENT
    }

    enum class MessageState {
        DELIVERED,
        DELIVERING,
        NOT_DELIVERED
    }
}
