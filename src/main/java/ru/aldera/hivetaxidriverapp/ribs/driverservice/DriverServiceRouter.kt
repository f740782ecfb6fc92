/*
 * Turns driver-service events into screens: it opens an order offer or a preorder, and shows
 * one-off notice dialogs. The offer paths first make sure a MainRouter is registered in
 * Navigation, building and attaching it when absent. They then push an OfferRouter on top and
 * bring MainActivity to the front. The dialog paths push a DefaultDialogRouter under a fixed tag
 * only when no router with that tag is registered.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import android.content.Intent
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.model.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferRouter

class DriverServiceRouter(component: DriverServiceComponent) : BaseRib<DriverServiceInteractor, DriverServiceComponent>(component) {

    /**
     * Identical to openOffer except that the OfferRouter is tagged TAG_PREORDER instead of
     * TAG_OFFER.
     */
    fun openPreorder(orderId: Long) {
        // MainRouter is built only when absent; the OfferRouter below is pushed on every call with
        // no tag check, so two calls push two offer routers.
        if (!Navigation.hasRouter(MainRouter::class.java.simpleName)) {
            val mainComponent = component.componentBuilder.build()
            val router = MainRouter(mainComponent).also {
                val interactor = it.interactor
                interactor.withRouter(it)
                interactor.onAttach()
            }
            Navigation.push(router, false)
        }

        val offerComponent = component.offerBuilder()
                .setOfferId(orderId)
                .build()
        val router = OfferRouter(offerComponent)
        router.tag = TAG_PREORDER
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router, true)

        // The application context is not an activity, so NEW_TASK is required; CLEAR_TOP removes
        // any activities above an existing MainActivity.
        val intent = Intent(Navigation.getAppContext(), MainActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        Navigation.getAppContext().startActivity(intent)
    }

    /**
     * Same flow as openPreorder, with the OfferRouter tagged TAG_OFFER.
     */
    fun openOffer(orderId: Long) {
        if (!Navigation.hasRouter(MainRouter::class.java.simpleName)) {
            val mainComponent = component.componentBuilder.build()
            val router = MainRouter(mainComponent).also {
                val interactor = it.interactor
                interactor.withRouter(it)
                interactor.onAttach()
            }
            Navigation.push(router, false)
        }

        val offerComponent = component.offerBuilder()
                .setOfferId(orderId)
                .build()
        val router = OfferRouter(offerComponent)
        router.tag = TAG_OFFER
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router, true)

        val intent = Intent(Navigation.getAppContext(), MainActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        Navigation.getAppContext().startActivity(intent)
    }

    fun showOrderRemovedDialog() {
        // Two removals in a row show one dialog: the second call finds "dialog_order_removed"
        // already registered and does nothing.
        if (!Navigation.hasRouter("dialog_order_removed")) {
            Navigation.push(
                    DefaultDialogRouter(
                            component.defaultDialogBuilder().setModel(DefaultDialogModel(
                                    message = Navigation.getAppContext().getString(R.string.order_was_canceled),
                                    positiveText = Navigation.getAppContext().getString(ru.aldera.hivetaxidriverapp.demo.R.string.ok)
                            )).build()
                    ).apply {
                        // The tag is set before the push, so the hasRouter check on the next call
                        // can find this dialog.
                        tag = "dialog_order_removed"
                        interactor.withRouter(this)
                        interactor.onAttach()
                    }, false
            )
        }
    }

    fun showPreorderTimeChangedDialog() {
        // As with the order-removed dialog, repeated time changes show a single dialog while one
        // is registered.
        if (!Navigation.hasRouter("dialog_preorder_time_changed")) {
            Navigation.push(
                    DefaultDialogRouter(
                            component.defaultDialogBuilder().setModel(DefaultDialogModel(
                                    message = Navigation.getAppContext().getString(R.string.time_was_changed),
                                    positiveText = Navigation.getAppContext().getString(ru.aldera.hivetaxidriverapp.demo.R.string.ok)
                            )).build()
                    ).apply {
                        tag = "dialog_preorder_time_changed"
                        interactor.withRouter(this)
                        interactor.onAttach()
                    }, false
            )
        }
    }

    companion object {
        /**
         * Tags set on the OfferRouter to tell a preorder screen apart from a regular offer screen.
         */
        private const val TAG_PREORDER = "TagPreorder"
        private const val TAG_OFFER = "TagOffer"
    }
}
