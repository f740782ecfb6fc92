/*
 * Handles navigation for the offer screen through the global Navigation stack: it creates the
 * offer view, closes the offer, and opens the orders screen, the cars screen and confirmation
 * dialogs. Each child screen is built from the offer component after casting it to the matching
 * provider interface. It is then wired with withRouter and onAttach before it is pushed, so its
 * interactor is attached before the screen appears. Each dialog is tagged and pushed only when no
 * router with that tag is already present, so repeated taps do not stack duplicate dialogs.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.app.NotificationManager
import android.content.Context
import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersInteractor
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter

class OfferRouter(
    component: OfferComponent
) : BaseViewRouter<OfferView, OfferViewContract, OfferInteractor, OfferComponent>(component) {

    override fun createView(parent: ViewGroup): OfferView = OfferView(viewModel, parent)

    /** Скрыть экран заказа */
    fun closeOffer(offerState: Int) {
        Navigation.run {
            // Pops the stack back to this router's tag and then detaches this router.
            popTo(tag)
            detach(this@OfferRouter)
            val manager =
                getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // Cancels the notification posted with id 11. If the cast to NotificationManager
            // fails, the result is null and the cancel is skipped.
            manager?.cancel(11)

            // An offerState of 0 also clears fragments and returns to the MainRouter entry; any
            // other value leaves the rest of the stack as it is.
            if (offerState == 0) {
                clearFragments()
                popTo(MainRouter::class.java.simpleName)
            }
        }
    }

    /**
     * mapMode (a preorder) opens the orders screen on the preorders tab (2), otherwise on the current
     * orders tab (1).
     */
    fun attachOrders(mapMode: Boolean) {
        Navigation.run {
            val replacedRibClassName = HomeRouter::class
            // Pops back to the home screen first, so the orders screen replaces whatever was above
            // home instead of stacking on the offer.
            popTo(replacedRibClassName.simpleName!!)
            val component = component
                    as OrdersComponentProvider
            val builder = component.ordersBuilder()
            val ordersComponent = builder
                .setTabIndex(if (mapMode) 2 else 1)
                .build()
            val newRouter = OrdersRouter(ordersComponent)
            val interactor: OrdersInteractor = newRouter.interactor
            interactor.withRouter(newRouter)
            interactor.onAttach()
            push(newRouter)
        }
    }

    fun attachCars() {
        // Unlike attachOrders, this pushes without popping first, so the cars screen opens above
        // the offer.
        val component = component as CarsParentComponent
        val carsComponent = component.carsBuilder().build()
        val carsRouter = CarsRouter(carsComponent)
        carsRouter.interactor.withRouter(carsRouter)
        carsRouter.interactor.onAttach()
        Navigation.push(carsRouter)
    }

    /**
     * Adapts the Kotlin lambda to the ConfirmAction interface that DefaultDialogModel expects.
     */
    private class DeclineCallbackAdapter(private val onDecline: () -> Unit) :
        DefaultDialogInteractor.ConfirmAction {
        override fun run() = onDecline.invoke()
    }

    fun showDeclineDialog(onDecline: () -> Unit) {
        Navigation.run {
            if (!hasRouter("DialogConfirmDeclineOrder")) {
                val provider = component as DefaultDialogBuilderProvider
                // onDecline is not called here; it runs only when the dialog triggers its confirm
                // action through the adapter.
                val model = DefaultDialogModel(
                    getAppContext().getString(R.string.dialog_order_cancel_title),
                    getAppContext().getString(R.string.order_do_reject),
                    getAppContext().getString(R.string.yes),
                    getAppContext().getString(R.string.no),
                    DeclineCallbackAdapter(onDecline))

                val defaultDialogComponent = provider.defaultDialogBuilder()
                        .setModel(model).build()
                val router = DefaultDialogRouter(defaultDialogComponent).apply { tag = "DialogConfirmDeclineOrder" }
                router.interactor.withRouter(router)
                router.interactor.onAttach()
                Navigation.push(router, false)
            }
        }
    }

    fun showNeedStartShiftDialog() {
        Navigation.run {
            if (!hasRouter("DialogNeedStartShift")) {
                val provider = component as DefaultDialogBuilderProvider
                val model = DefaultDialogModel(
                    message = getAppContext().getString(R.string.dialog_auto_offer_need_start_shift_message),
                    positiveText = getAppContext().getString(R.string.dialog_auto_offer_start_shift),
                    positiveListener = object : DefaultDialogInteractor.ConfirmAction {
                        // Pressing the start-shift button calls startShift when the dialog runs
                        // this action.
                        override fun run() {
                            interactor.apply { startShift() }
                        }
                    },
                    closeOnDismiss = false)

                val defaultDialogComponent = provider.defaultDialogBuilder()
                        .setModel(model).build()
                val router = DefaultDialogRouter(defaultDialogComponent).apply { tag = "DialogNeedStartShift" }
                router.interactor.withRouter(router)
                router.interactor.onAttach()
                // This dialog is pushed hiding the offer, while the decline dialog keeps it visible.
                push(router)
            }
        }
    }

    /**
     * Reports that this router can always be detached.
     */
    override fun canDetach() = true
}
