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

/**
 * Router for the phone-selection screen; it carries the number list and amount into the view and
 * hands them on to the bill screen.
 */
class QiwiPhoneRouter(
    private val phoneNumbers: List<String>,
    private val amount: Long,
    component: QiwiPhoneComponent
) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The cast assumes the interactor built for this router implements QiwiPhonePresenter,
        // which QiwiPhoneInteractor does.
        return QiwiPhoneView(phoneNumbers, amount, interactor as QiwiPhonePresenter, parentViewGroup)
    }

    /**
     * Detaches itself through Navigation and then reports true.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    fun showQiwiBill(phone: String, amount: Long, phoneNumbers: List<String>) {
        // Works because QiwiPhoneComponent extends QiwiBillBuilderProvider.
        val builder = component as QiwiBillBuilderProvider
        val qiwiPaySelectBuilder: BaseRib<QiwiBillInteractor, QiwiBillComponent> =
            QiwiBillRouter(phone, amount, phoneNumbers, builder.builder()
                .build())

        // wire the new rib's interactor to its router before showing it
        val billInteractor = qiwiPaySelectBuilder.interactor
        // Set before onAttach so the interactor can reach its router as soon as it attaches.
        billInteractor.router = qiwiPaySelectBuilder
        billInteractor.onAttach()

        // Shown only after the interactor is wired and attached.
        Navigation.attach(qiwiPaySelectBuilder)
    }
}
