/*
 * Defines the dependency graph for the order-work screen. It supplies the interactor through
 * RibComponent and, by extending the child builder interfaces, exposes the builders that
 * OrderWorkRouter uses for calls, late arrival, dialogs and chat. The nested Builder takes the
 * order id before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogComponent
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalParentComponent

interface OrderWorkComponent : RibComponent<OrderWorkInteractor>,
    CallsBuilderProvider, OrderLateArrivalParentComponent, ChatBuilderProvider {

    fun dialogBuilder(): DefaultDialogComponent.ComponentBuilder

    interface Builder {
        fun setOrderId(orderId: Long): Builder
        fun build(): OrderWorkComponent
    }

}
