/*
 * Gives the view read access to the order, the mode flag and the component, plus a back action.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface ValidateAddressPresenter : RibModel {
    val isCaseOne: Boolean
    val orderId: Long
    val validateComponent: ValidateAddressComponent

    fun navigateBack()
}
