/*
 * Creates the phone view from the numbers and amount given at construction, and opens the bill
 * screen when a number is chosen. showQiwiBill builds a bill router from this rib's component and
 * links the router's interactor to it. It then attaches the interactor, and only after that pushes
 * the router through Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillInteractor
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillRouter

class QiwiPhoneRouter(
    private val phoneNumbers: List<String>,
    private val amount: Long,
    component: QiwiPhoneComponent
) : BaseViewRouter<QiwiPhoneView, QiwiPhonePresenter, QiwiPhoneInteractor, QiwiPhoneComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): QiwiPhoneView {
        return QiwiPhoneView(phoneNumbers, amount, viewModel, parentViewGroup)
    }

    /**
     * Detaches itself through Navigation and then reports that the detach may go ahead.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    fun showQiwiBill(phone: String, amount: Long, phoneNumbers: List<String>) {
        // The cast depends on the component implementing QiwiBillBuilderProvider, which
        // QiwiPhoneComponent declares; the bill values come from the arguments, not from this
        // router's fields.
        val builder = component as QiwiBillBuilderProvider
        val qiwiPaySelectBuilder =
            QiwiBillRouter(phone, amount, phoneNumbers, builder.getQiwiBillBuilder()
                .build())

        // wire the new rib's interactor to its router before showing it
        val billInteractor = qiwiPaySelectBuilder.interactor
        billInteractor.withRouter(qiwiPaySelectBuilder)
        billInteractor.onAttach()

        Navigation.push(qiwiPaySelectBuilder)
    }
}
