/*
 * Routes the money screen. It creates the screen's view and opens the payments or transfer screens
 * by building their routers from this screen's component. Each child router is handed to its own
 * interactor and attached before it is pushed onto navigation. Detaching this screen removes it
 * from navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsRouter
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouter

class MoneyRouter(component: MoneyComponent) : BaseViewRouter<MoneyView, MoneyInteractorContract, MoneyInteractor, MoneyComponent>(component) {
    override fun createView(parentViewGroup: ViewGroup): MoneyView {
        return MoneyView(viewModel, parentViewGroup)
    }

    /**
     * Always allows detaching, after first removing this router from navigation.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    fun routeToPayments() {
        // The cast works because the money component also provides the payments builder; the
        // child's interactor must know its router and be attached before the push.
        val paymentComponentBuilder = component as PaymentsBuilderProvider
        val router = PaymentsRouter(paymentComponentBuilder.getPaymentsBuilder().build())
        router.interactor.withRouter(router)
        router.interactor.onAttach()
        Navigation.push(router)
    }

    fun routeToTransfer() {
        // Same order as for payments: build the router, give its interactor the router, attach,
        // then push.
        val componentBuilder = component as TransferBuilderProvider
        val router = TransferMoneyRouter(componentBuilder.getTransferBuilder().build())
        val interactor = router.interactor
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }
}
