/*
 * Creates the TinkoffView, detaches itself from Navigation when asked, and launches the acquiring
 * SDK's card-attach and payment forms. Each of attachCard and pay builds a form object from the
 * terminal key, password and public key, configures it, and in its final call hands it the current
 * activity and that flow's request code.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.view.ViewGroup
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.tinkoff.acquiring.sdk.f_2
import ru.tinkoff.acquiring.sdk.g1.a.b
import ru.tinkoff.acquiring.sdk.l0
import ru.tinkoff.acquiring.sdk.p
import ru.tinkoff.acquiring.sdk.q0

internal class TinkoffRouter(component: TinkoffRib) : BaseViewRouter<TinkoffView, TinkoffInteractorInterface, TinkoffInteractor, TinkoffRib>(component) {
    /**
     * The two flows use distinct request codes: pay passes payRequestCode and attachCard passes
     * attachRequestCode.
     */
    private val payRequestCode = 4528
    private val attachRequestCode = 4529

    override fun createView(parentViewGroup: ViewGroup): TinkoffView = TinkoffView(viewModel, parentViewGroup)

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    fun attachCard(terminalKey:String?,
                   password : String?,
                   publicKey  : String?,
                   userId: String)
    {
        // With no current activity the call returns without launching anything or reporting an
        // error.
        Navigation.currentActivity()?.let {
            val formBuilder = f_2( terminalKey, password, publicKey)
            formBuilder.b(userId, p.NO, true, null)
            formBuilder.c(b.TITLE, b.DESCRIPTION, b.PAYMENT_CARD_REQUISITES,b.ATTACH_BUTTON, b.EMPTY_FLEXIBLE_SPACE, b.SECURE_LOGOS)
            formBuilder.d(R.style.AcquiringTheme_AttachCard)
            formBuilder.e(it, attachRequestCode)
        }
    }

    fun pay(terminalKey:String?,
            password : String?,
            publicKey  : String?,
            paymentId: String?,
            amount: Double,
            title: String,
            descr: String,
            cardId: String,
            userId: String)
    {
        Navigation.currentActivity()?.let {
            val formBuilder = q0( terminalKey, password, publicKey)
            // The Double amount is wrapped in a BigDecimal before being passed on, and paymentId
            // may be null and goes through as given.
            formBuilder.a(paymentId, l0.c(BigDecimal(amount)), title, descr, cardId, null, false, true)
            // userId is set on the form after the payment data and before the launch call.
            formBuilder.b(userId)
            formBuilder.c(it, payRequestCode)
        }
    }
}
