/*
 * Routes out of the ticket-info RIB, and createView builds the bottom sheet from the base router's
 * viewModel. showCreateTicket and showCloseTicketDialog each build a child through a builder the
 * component exposes. Each then hands the child router to its interactor, runs onAttach and pushes
 * the child through Navigation. The close-ticket dialog's confirm action calls closeTicket on this
 * RIB's interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketComponent
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketInteractor
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.HitchhikeCreateTicketRouter

/**
 * Класс, отвечающий за логику переходов из текущего RIB'а по приложению.
 */
class HitchhikeTicketInfoRouter(component: HitchhikeTicketInfoComponent) :
        BaseViewRouter<HitchhikeTicketInfoView, HitchhikeTicketInfoContract, HitchhikeTicketInfoInteractor, HitchhikeTicketInfoComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): HitchhikeTicketInfoView {
        return HitchhikeTicketInfoView(viewModel, parentViewGroup)
    }

    /**
     * Always returns true. With no view, the router detaches itself through Navigation. With a
     * view, it calls hide(), and detach runs only if that call yields null.
     */
    override fun canDetach(): Boolean {
        view?.hide() ?: Navigation.detach(this)
        return true
    }

    fun showCreateTicket(args: HitchhikeCreateTicketInteractor.TicketParams) {
        // The component interface extends HitchhikeCreateTicketBuilderProvider, so this is a plain
        // upcast. The child gets args as its parent listener and this RIB's interactor as its
        // create-ticket listener.
        val componentBuilder: HitchhikeCreateTicketBuilderProvider = component
        val createTicketComponent = componentBuilder.createTicketBuilder()
                .setParentListener(args)
                .setCreateTicketListener(interactor)
                .build()
        val router = HitchhikeCreateTicketRouter(createTicketComponent)
        val createTicketInteractor = router.interactor
        // The router has to be set on the interactor, and onAttach has to run, before the push
        // puts the child on screen.
        createTicketInteractor.withRouter(router)
        createTicketInteractor.onAttach()
        Navigation.push(router)
    }

    // Показать диалоговое окно с подтверждением закрытия билета
    fun showCloseTicketDialog() {
        // The dialog strings come from the application context, and only the positive action is
        // given a listener here.
        val context = Navigation.getAppContext()
        val dialogModel = DefaultDialogModel(
                message = context.getString(R.string.hitchhike_ticket_info_dialog_close_ticket_message),
                positiveText = context.getString(R.string.yes),
                negativeText = context.getString(android.R.string.cancel),
                positiveListener = object : DefaultDialogInteractor.ConfirmAction {
                    override fun run() {
                        val ticketInteractor = interactor
                        // Closing the ticket runs in the interactor's scope on the IO dispatcher, so
                        // the work follows the interactor's lifetime rather than the dialog's.
                        ticketInteractor.scope.launch(Dispatchers.IO) { ticketInteractor.closeTicket() }
                    }
                }
        )
        // The dialog router is tagged tag_dialog_close_ticket. Like the create-ticket child, its
        // interactor gets the router and onAttach before the push.
        val dialogRouter = DefaultDialogRouter(component.defaultDialogBuilder().setModel(dialogModel).build())
                .apply { tag = "tag_dialog_close_ticket" }
        dialogRouter.interactor.withRouter(dialogRouter)
        dialogRouter.interactor.onAttach()
        Navigation.push(dialogRouter, false)
    }
}
