package ru.aldera.hivetaxidriverapp.ribs.money

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsRouter
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouter

class MoneyRouter(component: MoneyComponent) : BaseViewRouter<MoneyComponent, Any>(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup<*> {
        return MoneyView(viewModel as MoneyInteractorContract, parentViewGroup)
    }

    /**
     * Unregisters this router from Navigation before agreeing to detach, so the stack does not
     * keep a detached router.
     */
    override fun canDetach(): Boolean {
        Navigation.removeRouter(this)
        return true
    }

    fun routeToPayments() {
        // Relies on the component also implementing PaymentsBuilderProvider, which MoneyComponent
        // guarantees.
        val paymentComponentBuilder = component as PaymentsBuilderProvider
        val router = PaymentsRouter(paymentComponentBuilder.paymentsBuilder().build())
        // The interactor must know its router before the router is pushed onto Navigation.
        router.interactor.withRouter(router)
        Navigation.addRouter(router)
    }

    fun routeToTransfer() {
        val componentBuilder = component as TransferBuilderProvider
        val router = TransferMoneyRouter(componentBuilder.transferMoneyBuilder().build())
        val interactor = router.interactor
        interactor.withRouter(router)
        // Unlike the payments route, the transfer interactor is attached here explicitly before
        // being added to Navigation.
        interactor.onAttach()
        Navigation.addRouter(router)
    }
}
