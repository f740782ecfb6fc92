/*
 * Defines what the offer view needs from its model. The view observes events, the route, whether
 * the accept button is enabled and order actions as flows, and it calls back for progress, taps on
 * the taxi layout, decline and take.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferCounter
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OrderModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.RouteModel

interface OfferViewContract : RibModel {
    fun viewEvents(): Flow<Any?>
    fun offerState(): Flow<RouteModel?>
    fun acceptEnabled(): Flow<Boolean>
    fun offerActions(): Flow<OrderModel?>

    val isOfferActive: Boolean

    /**
     * The selected map's name.
     */
    fun getOrderId(): String

    fun showProgress()
    fun onTapTaxiLayout()

    /**
     * The tile URL of the selected map; may be null.
     */
    fun getTitle(): String?

    fun onDeclineClicked()

    fun onTakeClicked()

    fun getOfferInfo(): OfferCounter?
}
