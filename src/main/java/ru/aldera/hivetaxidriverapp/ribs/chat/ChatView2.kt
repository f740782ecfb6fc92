package ru.aldera.hivetaxidriverapp.ribs.chat

import kotlinx.coroutines.z1.t
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface ChatView2 : RibModel {
    fun observeMessages(): t<List<MessageUI>>
    fun observeMessageIds(): t<List<Int>>

    fun setInputText(text: String)
    fun addMessage(message: MessageUI)
    fun clearInput()

    fun scrollToPosition(position: Int)
}
