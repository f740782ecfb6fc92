package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.geo.TripFare
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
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

class TaximeterHiveRouter(
    component: TaximeterHiveComponent
): BaseViewRouter<TaximeterHiveComponent, TaximeterHiveInteractorContract>(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val taximeterView = TaximeterHiveView(viewModel, parentViewGroup)
        view = taximeterView
        return taximeterView
    }

    /**
     * Always returns true, so detaching is never refused; leaving this screen only picks where to
     * go next.
     */
    override fun canDetach(): Boolean {
        // Показываем главный экран, а без вида переходим к заказам
        viewNullable?.showMainScreen()
            ?: interactor.routeByOrders()
        return true
    }

    fun showTaximeter() {
        // Pops back to an existing instance of this router by class name before showing it, so
        // repeated calls do not stack duplicate taximeter screens.
        Navigation.popTo(TaximeterHiveRouter::class.simpleName!!)
        Navigation.show(this)
    }

    fun getStatus(): TaximeterHiveComponent = component()


    // === OrderDetailsRouter

    fun openOrderDetails(orderId: Long) {
        // The component must also implement ParentComponent; if it doesn't, this cast throws
        // ClassCastException at the moment the screen is opened.
        val componentBuilder = component() as ParentComponent
        val router = OrderDetailsRouter(
            componentBuilder.orderDetailsComponentBuilder().orderId(orderId).build()
        )
        // The router is attached to its own interactor before push, so the interactor can navigate
        // as soon as it is shown.
        router.interactor.attachRouter(router)

        Navigation.push(router)
    }

    // === OrderLateArrivalRouter

    fun openOrderLateArrival(orderId: Long) {
        val componentBuilder = component() as OrderLateArrivalParentComponent
        val router = OrderLateArrivalRouter(
            componentBuilder.orderLateArrivalComponentBuilder().orderId(orderId).build()
        )
        // Unlike order details, this interactor also needs initialize() to run before push so its
        // state is ready when the view attaches.
        val lateArrivalInteractor = router.interactor
        lateArrivalInteractor.attachRouter(router)
        lateArrivalInteractor.initialize()

        Navigation.push(router)
    }

    // === ChatRouter

    fun openChat(orderId: Long, connectionUrl: String) {
        val componentBuilder = component() as ChatBuilderProvider
        val router = ChatRouter(
            componentBuilder.chatComponentBuilder().orderId(orderId).connectionUrl(connectionUrl).build()
        )
        val chatInteractor = router.interactor
        chatInteractor.attachRouter(router)
        chatInteractor.initialize()

        Navigation.push(router)
    }

    // === DialogCancelOrder

    fun showCancelOrderDialog(onDecline: () -> Unit) {
        // The tag guard keeps a second tap from opening a duplicate cancel dialog while one is
        // already on the stack.
        if (!Navigation.hasRouter(TAG_DIALOG_CANCEL_ORDER)) {
            val dialogModel = DefaultDialogModel(
                Navigation.getAppContext().getString(R.string.dialog_order_cancel_title),
                Navigation.getAppContext().getString(R.string.order_do_reject),
                Navigation.getAppContext().getString(R.string.yes),
                Navigation.getAppContext().getString(R.string.no),
                object : DefaultDialogInteractor.ConfirmAction {
                    override fun run() {
                        // The decline callback runs only when the positive ("yes") button
                        // confirms; "no" simply closes the dialog.
                        onDecline()
                    }
                }
            )

            val defaultDialogComponentBuilder = component() as DefaultDialogBuilderProvider
            val router = DefaultDialogRouter(
                defaultDialogComponentBuilder.defaultDialogComponentBuilder().dialogModel(dialogModel).build(),
                TAG_DIALOG_CANCEL_ORDER
            )
            router.interactor.attachRouter(router)
            // Added as an overlay rather than pushed, unlike the other dialogs here, so the
            // taximeter screen stays underneath it.
            Navigation.add(router, false)
        }
    }

    // === DialogIdleNotAvailable

    fun showIdleNotAvailableDialog(remainToFreeMinutes: Long) {
        if (!Navigation.hasRouter(TAG_DIALOG_IDLE_NOT_AVAILABLE)) {
            // The message joins the error text and the formatted remaining minutes with a single
            // space, e.g. text + " " + formatted 5 minutes.
            val dialogModel = DefaultDialogModel(
                Navigation.getAppContext().getString(R.string.unavailable),
                String.format(
                    "%s %s",
                    Navigation.getAppContext().getString(R.string.tt_info_error_idle),
                    remainToFreeMinutes.formatDuration()
                ),
                Navigation.getAppContext().getString(R.string.ok)
            )

            val defaultDialogComponentBuilder = component() as DefaultDialogBuilderProvider
            val router = DefaultDialogRouter(
                defaultDialogComponentBuilder.defaultDialogComponentBuilder().dialogModel(dialogModel).build(),
                TAG_DIALOG_IDLE_NOT_AVAILABLE
            )
            router.interactor.attachRouter(router)
            // Pushed rather than added, so this dialog takes over the navigation stack like a
            // screen.
            Navigation.push(router)
        }
    }

    // === OrderFinish

    fun openOrderFinish(orderId: Long, theRide: TripFare) {
        // theRide is not passed on; the finish screen is built from orderId alone.
        val componentBuilder = component() as OrderFinishComponent
        val router = OrderFinishRouter(
            componentBuilder.orderFinishComponentBuilder().orderId(orderId).build()
        )
        val orderFinishInteractor = router.interactor
        orderFinishInteractor.attachRouter(router)
        orderFinishInteractor.initialize()

        Navigation.push(router)
    }

    // === OrdersView

    fun openOrders(forTab: Int) {
        // Unwinds the stack to the home router first, so the orders screen sits directly above
        // home rather than above the taximeter.
        Navigation.popTo(HomeRouter::class.simpleName!!)

        val componentBuilder = component() as OrdersComponentProvider
        val router = OrdersRouter(
            componentBuilder.ordersComponentBuilder().tab(forTab).build()
        )
        val ordersInteractor = router.interactor
        ordersInteractor.attachRouter(router)
        ordersInteractor.initialize()

        Navigation.push(router)
    }


    // === DialogErrorValidateFinishOrder

    fun showValidateFinishError(errorCodeId: Int) {
        // The tag is a local literal rather than a companion constant, and it doubles as the
        // duplicate guard below.
        val tag = "TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER"
        if (!Navigation.hasRouter(tag)) {
            val dialogModel = DefaultDialogModel(
                message = String.format(
                    Navigation.getAppContext().getString(R.string.error_error_validate_finish_order),
                    errorCodeId
                ),
                positiveText = Navigation.getAppContext().getString(R.string.ok)
            )
            val defaultDialogComponentBuilder = component() as DefaultDialogBuilderProvider
            val router = DefaultDialogRouter(
                defaultDialogComponentBuilder.defaultDialogComponentBuilder().dialogModel(dialogModel).build(),
                tag
            )
            router.interactor.attachRouter(router)
            Navigation.push(router)
        }
    }

    // === ValidateAddress

    fun openValidateAddress(orderId: Long, allowEdit: Boolean) {
        val componentBuilder = component() as ValidateAddressBuilderProvider
        // The interactor itself must implement ValidateSuccessListener; otherwise this cast throws
        // before the screen is built.
        val lst = interactor as ValidateAddressInteractor.ValidateSuccessListener

        val router = ValidateAddressRouter(
            componentBuilder.validateAddressComponentBuilder()
                .orderId(orderId)
                .allowEdit(allowEdit)
                .onAddressValidateSuccess(lst)
                .build()
        )
        val validateInteractor = router.interactor
        validateInteractor.attachRouter(router)
        validateInteractor.initialize()

        Navigation.push(router)
    }

    /**
     * These tags must stay unique across routers, because hasRouter looks them up in the shared
     * navigation stack.
     */
    companion object {
        private const val TAG_DIALOG_CANCEL_ORDER = "dialog_cancel_order"
        private const val TAG_DIALOG_IDLE_NOT_AVAILABLE = "TAG_DIALOG_IDLE_NOT_AVAILABLE"
    }
}
