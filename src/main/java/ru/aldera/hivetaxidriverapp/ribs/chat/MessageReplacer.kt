/*
 * Removes every message with messageId, then appends the new one, so a replaced message moves to
 * the end of the list.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

internal class MessageReplacer(
        val messageId: Long,
        private val message: MessageUI
) : (MutableList<MessageUI>) -> Unit {
    override fun invoke(messages: MutableList<MessageUI>) {
        messages.removeAll(MessageIdMatcher(this))
        messages += message
    }
}
