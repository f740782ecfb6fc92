/*
 * Declares the component for the order route screen, whose builder takes the order id.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface OrderRouteBuilder : RibComponent<OrderRouteInteractor> {
    interface Builder {
        fun withOrderId(orderId: Long): Builder
        fun build(): OrderRouteBuilder
    }
}
