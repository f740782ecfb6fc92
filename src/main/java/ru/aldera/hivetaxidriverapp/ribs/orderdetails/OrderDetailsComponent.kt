/*
 * Contract for the order-details component, whose builder takes an order id through setId before
 * build returns the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

interface OrderDetailsComponent : RibComponent<OrderDetailsInteractor> {

    interface Builder {
        
        fun setId(id: Long): Builder
        
        fun build(): OrderDetailsComponent
    }
}
