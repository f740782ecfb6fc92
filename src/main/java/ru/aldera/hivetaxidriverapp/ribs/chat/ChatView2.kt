/*
 * Chat screen model contract: exposes message and message-id lists as StateFlows and accepts
 * commands to set or clear input, add a message and scroll.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface ChatView2 : RibModel {
    fun observeMessages(): StateFlow<List<MessageUI>>
    fun observeMessageIds(): StateFlow<List<Int>>

    fun setInputText(text: String)
    fun addMessage(message: MessageUI)
    fun clearInput()

    fun scrollToPosition(position: Int)
}
