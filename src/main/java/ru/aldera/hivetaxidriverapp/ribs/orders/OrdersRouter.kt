/*
 * Builds the orders view and opens child screens by pushing their routers onto the shared
 * Navigation stack. Every attach method keeps the same order: build the child component from this
 * component's builder, create its router, link the router's interactor to it with withRouter, call
 * onAttach, then push.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoRouter

/**
 * Router for Orders screen with child router attachment
 */
class OrdersRouter(
    component: OrdersComponent
) : BaseViewRouter<OrdersView, OrdersViewInterface, OrdersInteractor, OrdersComponent>(component) {

    override fun createView(parent: ViewGroup): OrdersView = OrdersView(viewModel, parent)

    /**
     * Detaching has a side effect: this router is first removed from Navigation, and the answer is
     * always true.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)

        return true
    }

    fun attachCallsRouter() {
        val callsComponent = component.callsBuilder.build()

        val callsRouter = ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter(callsComponent)
        val callsInteractor = callsRouter.interactor
        callsInteractor.withRouter(callsRouter)
        callsInteractor.onAttach()

        Navigation.push(callsRouter)
    }

    fun attachOrderInfoRouter(orderId: Long) {

        // Routers are looked up by simple class name, so only one order info screen can be open at
        // a time; a second call with another order id is ignored rather than replacing it.
        if (Navigation.hasRouter(OrderInfoRouter::class.java.simpleName)) {
            // if sub router already attached - nothing to do

            return
        }

        val childComponent = component.orderInfoBuilder
            .setOrderId(orderId).build()

        val childRouter =
            ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoRouter(childComponent)
        val childInteractor = childRouter.interactor
        childInteractor.withRouter(childRouter)
        childInteractor.onAttach()

        Navigation.push(childRouter)
    }

    fun attachFiltersRouter() {
        // The filters screen reports back to this screen's interactor, so OrdersInteractor must
        // implement FiltersListener or this cast throws ClassCastException.
        val listener =
            interactor as ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor.FiltersListener
        val filtersComponent = component.filtersBuilder.setListener(listener).build()

        val filtersRouter = ru.aldera.hivetaxidriverapp.ribs.filters.FiltersRouter(filtersComponent)
        val filtersInteractor = filtersRouter.interactor
        filtersInteractor.withRouter(filtersRouter)
        filtersInteractor.onAttach()

        Navigation.push(filtersRouter)
    }

    fun attachStandsRouter() {
        val standComponent = component.standsBuilder.build()

        val standsRouter = ru.aldera.hivetaxidriverapp.ribs.stands.StandsRouter(standComponent)
        val standsInteractor = standsRouter.interactor
        standsInteractor.withRouter(standsRouter)
        standsInteractor.onAttach()

        Navigation.push(standsRouter)
    }
}
