/*
 * Declares the taximeter menu's component: it provides the menu interactor, dialog builders and,
 * through its parent interfaces, the builders for order details and address-list editing. Its
 * Builder takes an order id before build.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListDependency
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.ParentComponent

interface TaximeterMenuComponent : RibComponent<TaximeterMenuInteractor>,
    DefaultDialogBuilderProvider,

    ParentComponent,
    EditAddressListDependency {

    interface Builder {
        fun setOrderId(orderId: Long): Builder

        fun build(): TaximeterMenuComponent
    }

}
