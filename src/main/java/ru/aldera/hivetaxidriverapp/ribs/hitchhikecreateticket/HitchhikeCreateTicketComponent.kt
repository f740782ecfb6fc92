/*
 * Dagger component for the ticket-creation screen. It binds the interactor's initial params and
 * the created-ticket callback as instances and builds everything else through
 * HitchhikeCreateTicketModule. It also implements the contracts from the address, date picker,
 * time picker, edit dialog and cars packages, so it can be passed wherever those are expected.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import dagger.BindsInstance
import dagger.Component
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.datepicker.DatePickerComponentBuilder
import ru.aldera.hivetaxidriverapp.ribs.editdialog.BuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikeaddresses.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecars.HitchhikeCarsComponentBuilder
import ru.aldera.hivetaxidriverapp.ribs.timepicker.TimePickerComponentProvider

@Component(modules = [HitchhikeCreateTicketModule::class])
interface HitchhikeCreateTicketComponent: RibComponent<HitchhikeCreateTicketInteractor>,
    ParentComponent,
    DatePickerComponentBuilder,
    TimePickerComponentProvider,
    BuilderProvider,
    HitchhikeCarsComponentBuilder {

    @Component.Builder
    interface Builder {

        /**
         * Both values are nullable here and in provideInteractor, which forwards them unchanged as
         * initialData and listener.
         */
        @BindsInstance
        fun setParentListener(parentListener: HitchhikeCreateTicketInteractor.TicketParams?): Builder

        @BindsInstance
        fun setCreateTicketListener(createTicketListener: HitchhikeCreateTicketInteractor.TicketCreatedListener?): Builder

        fun build(): HitchhikeCreateTicketComponent
    }

}
