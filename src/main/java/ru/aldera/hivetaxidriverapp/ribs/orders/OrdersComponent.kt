package ru.aldera.hivetaxidriverapp.ribs.orders

import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersBuilderProvider

/**
 * Component for Orders screen
 */
interface OrdersComponent : RibComponent<OrdersInteractor>, FiltersBuilderProvider,
    ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilderProvider,
    ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilderProvider,
    ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoComponent, CarsParentComponent {

    /**
     * The tab index given here reaches OrdersInteractorFactory through its Int provider.
     */
    interface Builder {

        fun build(): OrdersComponent


        fun setTabIndex(tabIndex: Int): Builder
    }
}
