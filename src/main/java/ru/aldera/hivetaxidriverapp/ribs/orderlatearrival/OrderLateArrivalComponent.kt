/*
 * Declares the component for the late-arrival sheet; its builder takes the order id and builds the
 * component for OrderLateArrivalInteractor.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface OrderLateArrivalComponent : RibComponent<OrderLateArrivalInteractor> {

    interface OrderLateArrivalComponentBuilder {
        fun setOrderId(orderId: Long): OrderLateArrivalComponentBuilder
        fun build(): OrderLateArrivalComponent
    }
}
