/*
 * Gives the view the order id and a back action.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel

interface OrderDetailsViewModel : RibModel {

    val orderId: Long

    fun navigateBack()
}
