/*
 * Routes the order info screen: it creates the view, handles back-closing and opens the route and
 * cars screens. Each child router is built from this router's component, cast to the matching
 * parent component. Its interactor is then given the router and attached, and the router is pushed
 * onto Navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteParentComponent
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteRouter

class OrderInfoRouter(component: OrderInfoBuilder) : BaseViewRouter<OrderInfoView, OrderInfoViewInteractor, OrderInfoInteractor, OrderInfoBuilder>(component) {

    override fun createView(parent: ViewGroup): OrderInfoView = OrderInfoView(viewModel, parent)

    override fun canDetach(): Boolean {
        // If a view exists, it is asked to hide; with no view, the router detaches at once. Either
        // way, this returns true.
        view?.hide() ?: goBack()
        return true
    }

    fun goBack() {
        Navigation.detach(this)
    }

    fun openRoute(orderId: Long) {
        // The component must implement OrderRouteParentComponent, or this cast throws
        // ClassCastException.
        val router = OrderRouteRouter(
            (component as OrderRouteParentComponent).orderRouteBuilder()
                .withOrderId(orderId)
                .build()
        )
        val interactor = router.interactor
        // The interactor gets its router and is attached before the router joins navigation.
        interactor.withRouter(router)
        interactor.onAttach()
        Navigation.push(router)
    }

    fun openCars(isCarsExists: Boolean) {
        if (isCarsExists) {
            val router = CarsRouter(
                (component as CarsParentComponent).carsBuilder().build()
            )
            router.interactor.withRouter(router)
            router.interactor.onAttach()
            Navigation.push(router)
        } else {
            // With no cars, nothing is pushed and only a long toast is shown, using the
            // application context.
            Toast.makeText(Navigation.getAppContext(), R.string.home_no_cars, Toast.LENGTH_LONG).show()
        }
    }
}
