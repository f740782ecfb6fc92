/*
 * Routes the taximeter screen to its child screens and dialogs by building each child router,
 * wiring its interactor and pushing it onto the shared Navigation stack. Every open or show method
 * casts the injected component to the provider interface it needs and builds the child through
 * that provider. It then calls withRouter and onAttach on the child interactor, and only after
 * that pushes the router. The three dialog methods first ask Navigation whether a router with
 * their tag is already present and do nothing if it is. showTaximeter and openOrders pop the stack
 * back to a named entry before their push.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.geo.TripFare
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishComponent
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalParentComponent
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressRouter
import app.coroutines.util.formatDuration

/**
 * The component must also implement every provider interface cast to below; a component missing
 * one fails with ClassCastException only when the method that casts to it is called.
 */
class TaximeterHiveRouter(
    component: TaximeterHiveComponent
): BaseViewRouter<TaximeterHiveView, TaximeterHiveInteractorContract, TaximeterHiveInteractor, TaximeterHiveComponent>(component) {

    /**
     * Builds the view from the router's viewModel inside the given parent;
     * TaximeterHiveView_ViewBinding fills its view fields and click handlers.
     */
    override fun createView(parentViewGroup: ViewGroup): TaximeterHiveView =
        TaximeterHiveView(viewModel, parentViewGroup)

    /**
     * The elvis branch runs when the left side is null, which includes the case of no view; either
     * way the method returns true.
     */
    override fun canDetach(): Boolean {
        // Показываем главный экран, а без вида переходим к заказам
        view?.toggleMenu()
            ?: interactor.routeByOrders()
        return true
    }

    fun showTaximeter() {
        // Pops Navigation back to the entry keyed by this class's simple name, then pushes this
        // router; simpleName is non-null for a named class, so the !! does not throw here.
        Navigation.popTo(TaximeterHiveRouter::class.simpleName!!)
        Navigation.push(this)
    }

    /**
     * Returns the same component instance the router was built with.
     */
    fun getStatus(): TaximeterHiveComponent = component


    // === OrderDetailsRouter

    fun openOrderDetails(orderId: Long) {
        // Throws ClassCastException if the component does not implement ParentComponent.
        val componentBuilder = component as ParentComponent
        // The order id is set on the builder, so the built component carries the order to show.
        val router = OrderDetailsRouter(
            componentBuilder.orderDetailsBuilder().setId(orderId).build()
        )
        // The router is handed to its interactor and the interactor attached before the push;
        // every open method in this class keeps this order.
        router.interactor.withRouter(router)
        router.interactor.onAttach()

        Navigation.push(router)
    }

    // === OrderLateArrivalRouter

    fun openOrderLateArrival(orderId: Long) {
        // Throws ClassCastException if the component lacks OrderLateArrivalParentComponent.
        val componentBuilder = component as OrderLateArrivalParentComponent
        val router = OrderLateArrivalRouter(
            componentBuilder.orderLateArrivalBuilder().setOrderId(orderId).build()
        )
        // The interactor registers on the bus before push, so the reply closes the sheet.
        val lateArrivalInteractor = router.interactor
        lateArrivalInteractor.withRouter(router)
        lateArrivalInteractor.onAttach()

        Navigation.push(router)
    }

    // === ChatRouter

    fun openChat(orderId: Long, connectionUrl: String) {
        // orderId is used as the chat id and connectionUrl as the chat name.
        val componentBuilder = component as ChatBuilderProvider
        val router = ChatRouter(
            componentBuilder.chatBuilder().setChatId(orderId).setChatName(connectionUrl).build()
        )
        val chatInteractor = router.interactor
        chatInteractor.withRouter(router)
        chatInteractor.onAttach()

        Navigation.push(router)
    }

    // === DialogCancelOrder

    fun showCancelOrderDialog(onDecline: () -> Unit) {
        // The tag check keeps a single cancel dialog on the stack; a call made while one is
        // present does nothing, and that call's onDecline is never run.
        if (!Navigation.hasRouter(TAG_DIALOG_CANCEL_ORDER)) {
            // Title, message, positive and negative texts, then the confirm action; all texts are
            // read from Navigation's app context.
            val dialogModel = DefaultDialogModel(
                Navigation.getAppContext().getString(R.string.dialog_order_cancel_title),
                Navigation.getAppContext().getString(R.string.order_do_reject),
                Navigation.getAppContext().getString(R.string.yes),
                Navigation.getAppContext().getString(R.string.no),
                object : DefaultDialogInteractor.ConfirmAction {
                    override fun run() {
                        // The dialog's confirm action runs the caller's onDecline lambda.
                        onDecline()
                    }
                }
            )

            val defaultDialogComponentBuilder = component as DefaultDialogBuilderProvider
            val router = DefaultDialogRouter(
                defaultDialogComponentBuilder.defaultDialogBuilder().setModel(dialogModel).build()
            ).apply { tag = TAG_DIALOG_CANCEL_ORDER }
            router.interactor.withRouter(router)
            router.interactor.onAttach()
            // Unlike the other pushes in this class, this one passes false as the second argument.
            Navigation.push(router, false)
        }
    }

    // === DialogIdleNotAvailable

    fun showIdleNotAvailableDialog(remainToFreeMinutes: Long) {
        if (!Navigation.hasRouter(TAG_DIALOG_IDLE_NOT_AVAILABLE)) {
            // Only three texts are given, a title, a message and one button, with no confirm
            // action.
            val dialogModel = DefaultDialogModel(
                Navigation.getAppContext().getString(R.string.unavailable),
                String.format(
                    "%s %s",
                    Navigation.getAppContext().getString(R.string.tt_info_error_idle),
                    remainToFreeMinutes.formatDuration()
                ),
                Navigation.getAppContext().getString(R.string.ok)
            )

            val defaultDialogComponentBuilder = component as DefaultDialogBuilderProvider
            val router = DefaultDialogRouter(
                defaultDialogComponentBuilder.defaultDialogBuilder().setModel(dialogModel).build()
            ).apply { tag = TAG_DIALOG_IDLE_NOT_AVAILABLE }
            router.interactor.withRouter(router)
            router.interactor.onAttach()
            Navigation.push(router)
        }
    }

    // === OrderFinish

    fun openOrderFinish(orderId: Long, theRide: TripFare) {
        // Throws ClassCastException if the component lacks OrderFinishComponent; only orderId
        // reaches the builder.
        val componentBuilder = component as OrderFinishComponent
        val router = OrderFinishRouter(
            componentBuilder.orderFinishBuilder().setOrderId(orderId).build()
        )
        val orderFinishInteractor = router.interactor
        orderFinishInteractor.withRouter(router)
        orderFinishInteractor.onAttach()

        Navigation.push(router)
    }

    // === OrdersView

    fun openOrders(forTab: Int) {
        // Pops back to the home entry first, so the orders screen is pushed over home rather than
        // over whatever sat above it.
        Navigation.popTo(HomeRouter::class.simpleName!!)

        val componentBuilder = component as OrdersComponentProvider
        // forTab becomes the tab index the orders screen starts on.
        val router = OrdersRouter(
            componentBuilder.ordersBuilder().setTabIndex(forTab).build()
        )
        val ordersInteractor = router.interactor
        ordersInteractor.withRouter(router)
        ordersInteractor.onAttach()

        Navigation.push(router)
    }


    // === DialogErrorValidateFinishOrder

    fun showValidateFinishError(errorCodeId: Int) {
        // The tag is a local literal rather than a companion constant, but hasRouter uses it the
        // same way to allow one such dialog.
        val tag = "TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER"
        if (!Navigation.hasRouter(tag)) {
            // The resource string serves as a format pattern with errorCodeId as its one argument;
            // a pattern holding %d with code 7 shows 7 in that place.
            val dialogModel = DefaultDialogModel(
                message = String.format(
                    Navigation.getAppContext().getString(R.string.error_error_validate_finish_order),
                    errorCodeId
                ),
                positiveText = Navigation.getAppContext().getString(R.string.ok)
            )
            val defaultDialogComponentBuilder = component as DefaultDialogBuilderProvider
            val router = DefaultDialogRouter(
                defaultDialogComponentBuilder.defaultDialogBuilder().setModel(dialogModel).build()
            ).apply { this.tag = tag }
            router.interactor.withRouter(router)
            router.interactor.onAttach()
            Navigation.push(router)
        }
    }

    // === ValidateAddress

    fun openValidateAddress(orderId: Long, allowEdit: Boolean) {
        // Throws ClassCastException if the component lacks ValidateAddressBuilderProvider.
        val componentBuilder = component as ValidateAddressBuilderProvider
        // The interactor itself is told when the address is validated.
        val lst: ValidateAddressInteractor.ValidateSuccessListener = interactor

        // Assigning the interactor to the listener type compiles only while
        // TaximeterHiveInteractor implements ValidateSuccessListener; allowEdit is passed in
        // through setCaseOne.
        val router = ValidateAddressRouter(
            componentBuilder.validateAddressBuilder()
                .setOrderId(orderId)
                .setCaseOne(allowEdit)
                .setListener(lst)
                .build()
        )
        val validateInteractor = router.interactor
        validateInteractor.withRouter(router)
        validateInteractor.onAttach()

        Navigation.push(router)
    }

    /**
     * Tags that hasRouter checks, so each dialog has at most one instance on the stack.
     */
    companion object {
        private const val TAG_DIALOG_CANCEL_ORDER = "dialog_cancel_order"
        private const val TAG_DIALOG_IDLE_NOT_AVAILABLE = "TAG_DIALOG_IDLE_NOT_AVAILABLE"
    }
}
