/*
 * Describes the dependency graph of the orders screen: it yields the OrdersInteractor through
 * RibComponent, a filters builder through FiltersBuilderProvider, and builders for the calls,
 * stands, order info and cars child screens. OrdersRouter reads the calls, stands, order info and
 * filters builders when it attaches those screens.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoBuilder
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent

/**
 * Component for Orders screen
 */
interface OrdersComponent : RibComponent<OrdersInteractor>, FiltersBuilderProvider {

    /**
     * The children's builders, read as properties (getCallsBuilder() ... in Java).
     */
    val callsBuilder: CallsComponent.Builder
    val standsBuilder: StandsComponent.Builder
    val orderInfoBuilder: OrderInfoBuilder.Builder
    val carsBuilder: CarsComponent.Builder

    interface Builder {

        fun build(): OrdersComponent


        /**
         * Supplies the starting tab before build() and returns the builder, so the calls can be
         * chained.
         */
        fun setTabIndex(tabIndex: Int): Builder
    }
}
