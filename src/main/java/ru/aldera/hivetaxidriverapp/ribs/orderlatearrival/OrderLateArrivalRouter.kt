/*
 * Creates the late-arrival bottom-sheet view and controls how it closes. A back press and a
 * bus-driven close both hide the sheet, and the sheet's dismissal calls the presenter's dismiss,
 * which detaches this router.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class OrderLateArrivalRouter(component: OrderLateArrivalComponent) : BaseViewRouter<OrderLateArrivalView, OrderLateArrivalPresenter, OrderLateArrivalInteractor, OrderLateArrivalComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): OrderLateArrivalView =
        OrderLateArrivalView(viewModel, parentViewGroup)

    /**
     * Hides the sheet (its dismissal detaches it) and always takes the back press.
     */
    override fun canDetach(): Boolean {
        // With no view to hide, the router detaches itself directly instead.
        view?.hide() ?: Navigation.detach(this)
        return true
    }

    fun closeSheet() {
        view?.hide()
    }
}
