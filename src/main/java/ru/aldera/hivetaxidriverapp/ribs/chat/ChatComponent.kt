/*
 * Declares the chat component and its builder, whose setters each return the builder so a chat id
 * and name can be chained before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface ChatComponent : RibComponent<ChatInteractor> {

    interface Builder {

        fun setChatId(chatId: Long): Builder

        fun setChatName(url: String): Builder

        fun build(): ChatComponent
    }
}
