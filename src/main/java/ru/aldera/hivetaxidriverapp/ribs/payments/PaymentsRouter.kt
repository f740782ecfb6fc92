/*
 * Builds the payments view and launches its child screens. Each attach method builds the child
 * component from this router's component, gives the child interactor its router, calls onAttach,
 * then pushes the child onto Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneRouter
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffParentComponent
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffRouter

class PaymentsRouter(component : PaymentsComponent) : BaseViewRouter<PaymentsView, PaymentsInteractor, PaymentsInteractorImpl, PaymentsComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): PaymentsView =
            PaymentsView(viewModel, parentViewGroup)

    /**
     * Detaches this router through Navigation itself, then reports true.
     */
    public override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    fun attachQiwiPhone(values: ArrayList<String>, orgId: Long) {
        // The cast always succeeds because PaymentsComponent extends ParentComponent; values and
        // orgId arrive from the view through PaymentsInteractor.openQiwiPhone.
        val qiwiPhoneRib = QiwiPhoneRouter(values, orgId,
                (component as ParentComponent).getQiwiPhoneBuilder().build())
        // Same order as attachTinkoff: link the router, run onAttach, then push onto Navigation.
        qiwiPhoneRib.interactor.withRouter(qiwiPhoneRib)
        qiwiPhoneRib.interactor.onAttach()
        Navigation.push(qiwiPhoneRib)
    }

    fun attachTinkoff() {
        val tinkoffRib = TinkoffRouter((component as TinkoffParentComponent).getTinkoffBuilder().build())
        tinkoffRib.interactor.withRouter(tinkoffRib)
        tinkoffRib.interactor.onAttach()
        Navigation.push(tinkoffRib)
    }

}
