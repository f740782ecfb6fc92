/*
 * Replaces the first message with messageId by transform's result at the same index; later
 * duplicates stay untouched and a missing id changes nothing.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

internal class MessageUpdater(
        private val messageId: Long,
        private val transform: (MessageUI) -> MessageUI
) : (MutableList<MessageUI>) -> Unit {
    override fun invoke(messages: MutableList<MessageUI>) {
        val index = messages.indexOfFirst { it.id == messageId }
        if (index != -1) {
            messages[index] = transform(messages[index])
        }
    }
}
