package ru.aldera.hivetaxidriverapp.ribs.news

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

/**
 * What the news pop-up shows and the actions of its buttons.
 */
interface NewsPresenter : RibModel {
    /** The unread article on screen, or null when none is left. */
    val article: WS_Article?

    /** Unread articles, the one on screen included. */
    val unreadCount: Int

    /** Marks the article read and moves to the next one; after the last one the pop-up closes. */
    fun onNext()

    /** Marks the article read, closes the pop-up and opens the list of fleet news. */
    fun onShowList()

    /** Marks the article read and closes the pop-up. */
    fun onClose()
}
