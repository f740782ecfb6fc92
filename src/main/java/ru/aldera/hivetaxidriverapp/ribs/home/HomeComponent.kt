/*
 * Defines the home screen's dependency component. It serves HomeInteractor through RibComponent
 * and, by extending each child screen's provider interface, exposes every builder that HomeRouter
 * needs to open those screens. HomeRouter casts its component to one of these interfaces on each
 * navigation call, so these casts hold only because each interface is listed here.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import ru.aldera.hivetaxidriverapp.ribs.about.AboutBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidParentComponent
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugDependencies
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.HitchhikeTicketsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsComponent
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsComponentBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.support.SupportParentComponent

interface HomeComponent : RibComponent<HomeInteractor>,
        DriverPlansBuilderProvider,
        FreeRideBuilderProvider,
        OrdersComponentProvider,
        CarsParentComponent,
        OptionsComponent,
        MoneyBuilderProvider,
        StandsBuilderProvider,
        SettingsComponentBuilderProvider,
        AboutBuilderProvider,
        PushBuilderProvider,
        DebugDependencies,
        SupportParentComponent,
        CovidParentComponent,
        HitchhikeTicketsParentComponent {

    /**
     * Produces the HomeComponent, and HomeBuilderProvider hands out this builder; build() takes no
     * arguments, so any inputs must come from the builder's implementation.
     */
    interface Builder {
        fun build(): HomeComponent
    }

}
