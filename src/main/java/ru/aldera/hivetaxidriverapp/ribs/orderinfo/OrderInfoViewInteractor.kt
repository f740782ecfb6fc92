package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.OrderModel

/**
 * What the order info sheet reads from its interactor and the taps it reports back.
 */
interface OrderInfoViewInteractor : RibModel {
    /**
     * Null until the order has been read.
     */
    val state: Flow<OrderModel?>

    fun onTakeOrderClick()

    fun onDeclineClick()

    fun onDetailsClick()

    fun onDismiss()
}
