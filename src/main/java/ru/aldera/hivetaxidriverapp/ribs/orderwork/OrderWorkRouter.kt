/*
 * Routes navigation out of the order-work screen. It creates the screen's view, removes itself
 * from Navigation when detached, pushes child routers for late arrival, chat and calls, and adds a
 * cancel-confirmation dialog. Each child router is built from a builder that OrderWorkComponent
 * exposes. Its interactor is given the router and attached before the router is pushed, so the
 * interactor is wired up before Navigation receives it.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRouter

class OrderWorkRouter(component: OrderWorkComponent) : BaseViewRouter<OrderWorkView, OrderWorkInteractorApi, OrderWorkInteractor, OrderWorkComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): OrderWorkView =
        OrderWorkView(viewModel, parentViewGroup)

    /**
     * Detaching always succeeds, after this router has been removed from Navigation.
     */
    override fun canDetach(): Boolean {
        navigateBack()
        return true
    }

    fun navigateBack() {
        Navigation.detach(this)
    }

    fun openLateArrival(orderId: Long) {
        Navigation.push(
            OrderLateArrivalRouter(component.orderLateArrivalBuilder().setOrderId(orderId).build()).apply {
                interactor.withRouter(this)
                interactor.onAttach()
            }
        )
    }

    fun openChat(orderId: Long, connectionUrl: String) {
        Navigation.push(
            ChatRouter(component.chatBuilder().setChatId(orderId).setChatName(connectionUrl).build()).apply {
                interactor.withRouter(this)
                interactor.onAttach()
            }
        )
    }

    fun openCalls() {
        Navigation.push(
            CallsRouter(component.callsBuilder().build()).apply {
                interactor.withRouter(this)
                interactor.onAttach()
            }
        )
    }

    /**
     * The tag "dialog_cancel_order" both names the dialog router and serves as the duplicate
     * check, so repeated calls add nothing while the dialog is present. onDecline runs only from
     * the dialog's confirm action.
     */
    fun showCancelOrderDialog(onDecline: () -> Unit) {
        Navigation.let {
            if (!it.hasRouter("dialog_cancel_order")) {
                val dialogModel = DefaultDialogModel(
                    it.getAppContext().getString(R.string.dialog_order_cancel_title),
                    it.getAppContext().getString(R.string.order_do_reject),
                    it.getAppContext().getString(R.string.yes),
                    it.getAppContext().getString(R.string.no),
                    object : DefaultDialogInteractor.ConfirmAction {
                        override fun run() {
                            onDecline()
                        }
                    }
                )
                val dialogRouter = DefaultDialogRouter(component.dialogBuilder().setModel(dialogModel).build())
                    .apply { tag = "dialog_cancel_order" }
                dialogRouter.interactor.withRouter(dialogRouter)
                dialogRouter.interactor.onAttach()
                it.push(dialogRouter, false)
            }
        }
    }

}
