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

class OrderInfoRouter(component: OrderInfoBuilder) : BaseViewRouter<OrderInfoView, OrderInfoBuilder>(component) {

    public override fun createView(parentViewGroup: ViewGroup): OrderInfoView {
        return OrderInfoView(parentViewGroup, component.interactor()).also { setView(it) }
    }

    override fun canDetach(): Boolean {
        // With a view, it is only hidden; without one, the router is removed from navigation at
        // once. Either way detaching is always allowed.
        view?.hide() ?: goBack()
        return true
    }

    fun goBack() {
        Navigation.removeRouter(this)
    }

    fun openRoute(orderId: Long) {
        // The cast throws if the builder does not implement OrderRouteParentComponent.
        val router = OrderRouteRouter(
            (component as OrderRouteParentComponent).orderRouteBuilder()
                .orderId(orderId)
                .build()
        )
        val interactor = router.interactor
        // The interactor gets its router and is initialized before the router joins navigation.
        interactor.setRouter(router)
        interactor.initialize()
        Navigation.addRouter(router)
    }

    fun openCars(isCarsExists: Boolean) {
        if (isCarsExists) {
            val router = CarsRouter(
                (component as CarsParentComponent).carsBuilder().build()
            )
            // Unlike openRoute, no initialize call is made before adding this router.
            router.interactor.setRouter(router)
            Navigation.addRouter(router)
        } else {
            // When no cars exist, no router is created and only a long toast is shown.
            Toast.makeText(Navigation.context, R.string.home_no_cars, Toast.LENGTH_LONG).show()
        }
    }
}
