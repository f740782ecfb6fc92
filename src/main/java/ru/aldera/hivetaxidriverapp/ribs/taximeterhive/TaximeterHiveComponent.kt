/*
 * Declares the dependency graph for the taximeter hive screen of a single order. The component
 * supplies its interactor and also implements every parent or provider interface that the child
 * screens built beneath it need, so one object can be handed to each child builder. A builder
 * takes the order id and then produces the component.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListDependency
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishComponent
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalParentComponent
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuComponentProvider
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilderProvider

interface TaximeterHiveComponent: RibComponent<TaximeterHiveInteractor>,
    DefaultDialogBuilderProvider,
    OrdersComponentProvider,
    ru.aldera.hivetaxidriverapp.ribs.orderwork.ParentComponent,
    OrderFinishComponent,
    CallsBuilderProvider,
    TaximeterMenuComponentProvider,
    ParentComponent,
    EditAddressListDependency,
    ValidateAddressBuilderProvider,
    OrderLateArrivalParentComponent,
    ChatBuilderProvider {

    interface Builder {

        /**
         * Returns the builder itself, so calls can be chained and finished with build.
         */
        fun setOrderId(orderId: Long): Builder

        /**
         * Call this after setOrderId so that the component is created for that order.
         */
        fun build(): TaximeterHiveComponent

    }
}
