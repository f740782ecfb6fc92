/*
 * Creates the order-details view from the router's view model. When asked whether it can detach,
 * it detaches itself through Navigation and then reports true.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter

class OrderDetailsRouter(
    component: OrderDetailsComponent
) : BaseViewRouter<OrderDetailsView, OrderDetailsViewModel, OrderDetailsInteractor, OrderDetailsComponent>(component) {

    override fun canDetach(): Boolean {
        Navigation.detach(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): OrderDetailsView =
        OrderDetailsView(viewModel, parentViewGroup)
}
