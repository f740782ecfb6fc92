/*
 * Converts the socket message's nested message through the interactor and appends it to the end of
 * the list; with no nested message the list is left as is.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessage
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

internal class MessageAppender(
        private val interactor: ChatInteractor,
        private val message: WSMessage
) : (MutableList<MessageUI>) -> Unit {
    override fun invoke(messages: MutableList<MessageUI>) {
        message.params?.message?.let { messages += interactor.toMessageUI(it) }
    }
}
