package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import android.view.ViewGroup
import kotlinx.coroutines.h
import kotlinx.coroutines.k0
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilder
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketRouter

/**
 * Класс, отвечающий за логику переходов из текущего RIB'а по приложению.
 */
class HitchhikeTicketInfoRouter(component: HitchhikeTicketInfoComponent) :
        BaseViewRouter<HitchhikeTicketInfoInteractor, HitchhikeTicketInfoComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val view = HitchhikeTicketInfoView(viewModel, parentViewGroup)
        setView(view)
        return view
    }

    /**
     * Hiding the sheet triggers onDismissed and then goBack, so the pop happens later;
     * Navigation.pop runs directly only when no view exists. Always returning true allows the
     * detach.
     */
    override fun canDetach(): Boolean {
        val sheet = view as HitchhikeTicketInfoView?
        if (sheet != null) sheet.hide()
        else Navigation.pop(this)
        return true
    }

    fun showCreateTicket(args: HitchhikeCreateTicketInteractor.TicketParams) {
        // The component itself provides the create-ticket builder, since it extends
        // HitchhikeCreateTicketBuilderProvider.
        val componentBuilder: HitchhikeCreateTicketBuilderProvider = component
        // The cast throws if the interactor stops implementing
        // HitchhikeCreateTicketInteractor.Listener.
        val listener = interactor as HitchhikeCreateTicketInteractor.Listener
        val createTicketComponent = componentBuilder.hitchhikeCreateTicketBuilder
                .setArgs(args)
                .setListener(listener)
                .build()
        val router: BaseRouter<HitchhikeCreateTicketInteractor, HitchhikeCreateTicketComponent> =
                HitchhikeCreateTicketRouter(createTicketComponent)
        val createTicketInteractor = router.interactor
        // The router has to be set on the interactor, and onCreate has to run, before the push
        // puts the child on screen.
        createTicketInteractor.setRouter(router)
        createTicketInteractor.onCreate()
        Navigation.push(router)
    }

    // Показать диалоговое окно с подтверждением закрытия билета
    fun showCloseTicketDialog() {
        val context = Navigation.context
        val dialogModel = DefaultDialogModel(
                message = context.getString(R.string.hitchhike_ticket_info_dialog_close_ticket_message),
                positiveText = context.getString(R.string.yes),
                negativeText = context.getString(android.R.string.cancel),
                positiveClickListener = object : DefaultDialogInteractor.ConfirmAction {
                    override fun run() {
                        val ticketInteractor = interactor
                        // Closing the ticket runs in the interactor's scope with the k0.b()
                        // context, so the work follows the interactor's lifetime rather than the
                        // dialog's.
                        ticketInteractor.scope.h(k0.b()) { ticketInteractor.closeTicket() }
                    }
                }
        )
        // The tag marks this dialog so it can be told apart from other overlays.
        val dialogRouter = DefaultDialogBuilder.build(component, dialogModel, "tag_dialog_close_ticket")
        dialogRouter.interactor.setRouter(dialogRouter)
        Navigation.pushOverlay(dialogRouter, true)
    }
}
