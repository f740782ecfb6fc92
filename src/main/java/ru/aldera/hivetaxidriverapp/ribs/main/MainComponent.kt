/*
 * Joins the main RIB component with fifteen provider interfaces for home, orders, taximeter, chat
 * and other screens, so one built MainComponent can be passed wherever any of them is expected.
 * MainActivity gets its Builder from the app component and hands the built graph to the MainRouter
 * constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoComponent
import ru.aldera.hivetaxidriverapp.ribs.orderwork.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterParentComponent
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.BuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsParentComponent
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilderProvider

interface MainComponent : RibComponent<MainInteractor>, HomeBuilderProvider,
    DriverPlansBuilderProvider, OrderInfoComponent,
    ParentComponent, OrdersComponentProvider, TaximeterParentComponent,
    BuilderProvider, CallsBuilderProvider, CarsParentComponent,
    StandsBuilderProvider, NewsBuilderProvider, PushBuilderProvider, OfferBuilderProvider,
    DefaultDialogBuilderProvider, ChatBuilderProvider {
    /**
     * build() is called only when Navigation has no MainRouter, once for each new router.
     */
    interface Builder {
        fun build(): MainComponent
    }
}
