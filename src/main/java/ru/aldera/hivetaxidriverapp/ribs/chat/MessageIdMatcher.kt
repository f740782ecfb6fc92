/*
 * Predicate matching messages whose id equals the replacer's messageId; MessageReplacer passes it
 * to removeAll.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

internal class MessageIdMatcher(
        private val replacer: MessageReplacer
) : (MessageUI) -> Boolean {
    override fun invoke(message: MessageUI) = message.id == replacer.messageId
}
