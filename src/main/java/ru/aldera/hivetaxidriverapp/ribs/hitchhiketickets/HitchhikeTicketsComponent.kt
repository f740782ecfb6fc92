/*
 * Declares the Dagger subcomponent for the hitchhike tickets screen, with bindings from
 * HitchhikeTicketsHolder. It also extends the builder-provider interfaces of history, addresses,
 * the date and time pickers, ticket creation and ticket info, so the router can build each child
 * screen from this one component. Its builder takes no inputs, so every dependency comes from the
 * module or the parent.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets

import dagger.Subcomponent

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponentBuilder
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.HitchhikeHistoryParentComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.HitchhikeTicketInfoBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponentProvider

@Subcomponent(modules = [HitchhikeTicketsHolder::class])
interface HitchhikeTicketsComponent : RibComponent<HitchhikeTicketsInteractor>,
    HitchhikeHistoryParentComponent, ParentComponent,
    DatePickerComponentBuilder, TimePickerComponentProvider,
    HitchhikeCreateTicketBuilderProvider,
    HitchhikeTicketInfoBuilderProvider {
    @Subcomponent.Builder
    interface Builder {
        fun build(): HitchhikeTicketsComponent
    }
}
