/*
 * Parent components implement this so they can hand out the history builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

interface HitchhikeHistoryParentComponent {

    fun hitchhikeHistoryBuilder(): HitchhikeHistoryComponent.Builder
}
