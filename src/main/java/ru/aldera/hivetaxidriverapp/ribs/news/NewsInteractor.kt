/*
 * Holds the unread list and a cursor into it: onAttach loads them, article and unreadCount read
 * them, and each button first marks the current article read before moving on or detaching.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import ru.aldera.hivetaxidriverapp.data.database.GpsDbHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter

/**
 * Walks through the unread fleet news stored by MainInteractor, newest first, marking each one
 * read as the driver leaves it.
 */
class NewsInteractor(private val dbHelper: GpsDbHelper) : Interactor(), NewsPresenter {

    private val router: NewsRouter
        get() = getRouter()

    private var unread: List<WS_Article> = emptyList()
    private var position = 0

    override fun onAttach() {
        // Only articles with isNow are kept; a null from getAllNews gives an empty list, so
        // article is null.
        unread = dbHelper.getAllNews()?.filter { it.isNow }.orEmpty()
        position = 0
    }

    override val article: WS_Article?
        get() = unread.getOrNull(position)

    /**
     * With 3 unread and position 1 this gives 2; the floor keeps it at 0 once position passes the
     * end.
     */
    override val unreadCount: Int
        get() = (unread.size - position).coerceAtLeast(0)

    override fun onNext() {
        markRead()
        position++
        if (article == null) {
            Navigation.detach(router)
        } else {
            router.view?.render()
        }
    }

    override fun onShowList() {
        markRead()
        Navigation.detach(router)
        (Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter?)?.openByKind(2)
    }

    override fun onClose() {
        markRead()
        Navigation.detach(router)
    }

    private fun markRead() {
        article?.let { dbHelper.markNewsAsRead(it.articleId) }
    }
}
