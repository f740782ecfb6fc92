/*
 * Dagger component for the ticket-info RIB. Before build(), its builder binds a status byte, an
 * id, a nullable ticket id and a nullable listener as instances. The component also serves the
 * create-ticket and default-dialog builders that the router uses to open children.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import dagger.BindsInstance
import dagger.Component
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketBuilderProvider

@Component(modules = [HitchhikeTicketInfoModule::class])
interface HitchhikeTicketInfoComponent :
        HitchhikeCreateTicketBuilderProvider,
        DefaultDialogBuilderProvider,
        RibComponent<HitchhikeTicketInfoInteractor> {

    /**
     * Билдер компонента RIB'а
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun setStatus(status: Byte): Builder

        @BindsInstance
        fun setId(id: Long): Builder

        @BindsInstance
        fun setTicketId(ticketId: Long?): Builder

        @BindsInstance
        fun setArgs(args: HitchhikeTicketInfoInteractor.TicketInfoListener?): Builder

        fun build(): HitchhikeTicketInfoComponent
    }
}
