/*
 * Component interface for the order-info screen, typed on its interactor and parent to the route
 * and cars children; its builder takes an order id before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteParentComponent

interface OrderInfoBuilder: RibComponent<OrderInfoInteractor>, OrderRouteParentComponent,
    CarsParentComponent {
    interface Builder {
        fun setOrderId(orderId: Long): Builder
        fun build(): OrderInfoBuilder
    }

}
