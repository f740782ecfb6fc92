package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

/**
 * Router for the late arrival bottom sheet of one order.
 */
class OrderLateArrivalRouter(component: OrderLateArrivalComponent) : BaseViewRouter(component) {

    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        val view = OrderLateArrivalView(viewModel as OrderLateArrivalPresenter, parentViewGroup)
        setView(view)
        return view
    }

    /**
     * Detaches itself from navigation and always allows the detach.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    /**
     * Safe call, since the view may not have been created yet.
     */
    fun closeSheet() {
        (view as OrderLateArrivalView?)?.hide()
    }
}
