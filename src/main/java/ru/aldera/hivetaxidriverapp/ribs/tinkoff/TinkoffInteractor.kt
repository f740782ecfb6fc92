/*
 * Acts on requests from the card screen by passing them to its router or to Navigation. Going back
 * detaches the router, adding a card or a customer forwards every argument unchanged to the
 * router, and openChooser starts a system chooser from the current activity.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.content.Intent
import android.net.Uri
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class TinkoffInteractor :
    Interactor(),
    TinkoffInteractorInterface {

    /**
     * Computed by getRouter() on each access, not stored.
     */
    private val tinkoffRouter: TinkoffRouter
        get() = getRouter()

    override fun goBack() {
        Navigation.detach(tinkoffRouter)
    }

    override fun addCard(
        terminalKey: String?,
        password: String?,
        publicKey: String?,
        customerKey: String?,
        amount: Double,
        title: String,
        descr: String,
        cardId: String,
        userId: String,
    ) {
        tinkoffRouter.pay(terminalKey, password, publicKey, customerKey, amount, title, descr, cardId, userId)
    }

    override fun openChooser() {
        tinkoffRouter
        AppConstants.strings
        // With no current activity, the ?. call skips startActivity, so no chooser opens.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(null))
        Navigation.currentActivity()?.startActivity(Intent.createChooser(intent, Navigation.getAppContext().getString(R.string.navi_title_dialog)))
    }

    override fun addCustomer(terminalKey: String?, password: String?, publicKey: String?, userId: String) {
        tinkoffRouter.attachCard(terminalKey, password, publicKey, userId)
    }
}
