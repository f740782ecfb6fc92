package ru.aldera.hivetaxidriverapp.ribs.offer

import kotlinx.coroutines.z1.b
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferCounter
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OrderModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.RouteModel

/**
 * Contract between OfferView and its view model; the router casts viewModel to it when it creates
 * the view.
 */
interface OfferViewContract : RibModel {
    fun viewEvents(): b<Any>
    fun offerState(): b<RouteModel>
    fun acceptEnabled(): b<Boolean>
    fun offerActions(): b<OrderModel>

    fun useDarkTheme(): Boolean

    /**
     * May be null, so readers have to handle an offer that has no order id.
     */
    val orderId: String?

    fun showProgress()
    fun showCountdown()

    val title: String

    fun hideOffer()

    fun showDeclineDialog()

    /**
     * Returns null when there is no counter info to show.
     */
    fun getOfferInfo(): OfferCounter?
}
