/*
 * Appends, in input order, converted copies of those given messages whose ids are not yet in the
 * target list.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

internal class MissingMessagesAdder(
        private val messages: List<Message>,
        private val interactor: ChatInteractor
) : (MutableList<MessageUI>) -> Unit {
    override fun invoke(messages: MutableList<MessageUI>) {
        // Here this.messages is the input list; the bare name is the target list being filled.
        this.messages.forEach { message ->
            if (messages.none { it.id == message.id.toLong() }) {
                messages += interactor.toMessageUI(message)
            }
        }
    }
}
