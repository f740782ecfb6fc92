package ru.aldera.hivetaxidriverapp.ribs.chat

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface ChatBuilder : RibComponent<ChatInteractor> {

    interface Builder {

        /**
         * The chat id given here is expected to reach the interactor through the component.
         */
        fun chatId(chatId: Long): Builder

        fun chatUrl(url: String): Builder

        fun build(): ChatBuilder
    }
}
