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
) : BaseViewRouter<OrdersViewInterface, OrdersView, OrdersInteractor, OrdersComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup): OrdersView =
        OrdersView(viewModel, parentViewGroup)

    /**
     * Detaching always succeeds: the router removes itself from Navigation before reporting true.
     */
    override fun canDetach(): Boolean {
        Navigation.detach(this)

        return true
    }

    fun attachCallsRouter() {
        val nav = Navigation
        // Casting the component assumes OrdersComponent implements CallsBuilderProvider; the same
        // pattern holds for the other attach methods.
        val builder = component as ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilderProvider
        val callsComponent = builder.callsBuilder().build()

        val callsRouter = ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter(callsComponent)
        val callsInteractor = callsRouter.interactor
        // The interactor must get its router before onAttach, so attach logic can already route;
        // Navigation sees the router only after that.
        callsInteractor.withRouter(callsRouter)
        callsInteractor.onAttach()

        nav.attach(callsRouter)
    }

    fun attachOrderInfoRouter(orderId: Long) {
        val nav = Navigation

        // Checked by simple class name, so a second tap while order info is open keeps the first
        // order rather than stacking another.
        if (nav.isAttached(OrderInfoRouter::class.java.simpleName)) {
            // if sub router already attached - nothing to do

            return
        }

        // OrdersComponent extends OrderInfoComponent, so this cast always succeeds for components
        // built from OrdersComponent.
        val parentComponent = component as ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoComponent
        val childComponent = parentComponent.createBuilder()
            .setOrderId(orderId).build()

        val childRouter =
            ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoRouter(childComponent)
        val childInteractor = childRouter.interactor
        childInteractor.withRouter(childRouter)
        childInteractor.onAttach()

        nav.attach(childRouter)
    }

    fun attachFiltersRouter() {
        val nav = Navigation
        val builder = component as ru.aldera.hivetaxidriverapp.ribs.filters.FiltersBuilderProvider
        // The filters child reports back to this screen's interactor, which therefore has to
        // implement FiltersListener or this cast throws.
        val listener =
            interactor as ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor.FiltersListener
        val filtersComponent = builder.filtersBuilder().setListener(listener).build()

        val filtersRouter = ru.aldera.hivetaxidriverapp.ribs.filters.FiltersRouter(filtersComponent)
        val filtersInteractor = filtersRouter.interactor
        filtersInteractor.withRouter(filtersRouter)
        filtersInteractor.onAttach()

        nav.attach(filtersRouter)
    }

    fun attachStandsRouter() {
        val nav = Navigation
        val standComponentBuilder = component as ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilderProvider
        val standComponent = standComponentBuilder.standsBuilder().build()

        val standsRouter = ru.aldera.hivetaxidriverapp.ribs.stands.StandsRouter(standComponent)
        val standsInteractor = standsRouter.interactor
        standsInteractor.withRouter(standsRouter)
        standsInteractor.onAttach()

        nav.attach(standsRouter)
    }
}
