/*
 * Component for the history screen, typed on HitchhikeHistoryInteractor through RibComponent, that
 * also exposes the ticket info builder the router uses; Builder.build() creates it.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoBuilderProvider

interface HitchhikeHistoryComponent : RibComponent<HitchhikeHistoryInteractor>, HitchhikeTicketInfoBuilderProvider {

    interface Builder {
        fun build(): HitchhikeHistoryComponent
    }
}
