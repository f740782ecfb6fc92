/*
 * Gives the RibComponent for NewsInteractor; its Builder takes no inputs before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

/**
 * Component of the unread-news pop-up.
 */
interface NewsComponent : RibComponent<NewsInteractor> {
    interface Builder {
        fun build(): NewsComponent
    }
}
