/*
 * Builds an OrderModel from the order that DriverState's handler holds and publishes it in state.
 * This happens once in onAttach, and again whenever the bus reports an update to this order or a
 * shift start or end, since buttonsState depends on both. The tap handlers read the order again,
 * so a card whose order is gone closes instead of sending a request. Bus registration in onAttach
 * is paired with unregistering in onDetach.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.ButtonsState
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.OrderAddress
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.OrderModel
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.PaymentMethod

/**
 * One order's card: a free order can be accepted (after a shift is begun), a reserved preorder
 * declined, and confirmed once its confirmation time has come.
 */
class OrderInfoInteractor(
    private val orderId: Long,
    private val driverData: DriverState,
    private val locationMonitor: LocationMonitor,
    private val config: AppConfig,
    private val bus: HiveBus
) : Interactor(), OrderInfoViewInteractor {

    private val router: OrderInfoRouter get() = getRouter()

    /**
     * Stays null when the handler has no such order at attach, until a matching BusOrderUpdated
     * arrives.
     */
    override val state = MutableStateFlow<OrderModel?>(null)

    override fun onAttach() {
        // Registering first means updates sent after the initial read are still heard.
        bus.register(this)
        driverData.handler.getOrder(orderId)?.let { state.value = buildModel(it) }
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    private fun buildModel(order: RideOrder): OrderModel {
        // Payment method, costs and addresses are read as the offer screen reads them.
        val paymentMethod = if (config.pushEnabled) {
            when (order.paymentMethod) {
                "cash" -> PaymentMethod.CASH
                "credit_card" -> PaymentMethod.CARD
                "cashless" -> PaymentMethod.CONTRACTOR
                else -> null
            }
        } else null
        // Each point's text is its raw address, or, when that is null or blank, its info with city
        // name, or else null. Only the first point carries the order comment and the tariff option
        // titles, with nulls dropped and an empty list turned into null.
        val addresses = order.addressPoints.mapIndexed { index, place ->
            OrderAddress(
                place.rawAddress?.takeIf { it.isNotBlank() } ?: place.infoWithCityName?.takeIf { it.isNotBlank() },
                place.hasPickupPointFlag(),
                place.entranceDetails,
                if (index == 0) order.comment else null,
                if (index == 0) order.tariffOptions?.filterNotNull()?.takeIf { it.isNotEmpty() }?.map { it.title }?.toMutableList() else null
            )
        }
        // A reserved preorder can only be declined until its confirmation time comes; a free
        // order needs a shift before it can be accepted.
        val buttonsState = when {
            // Branch order decides the result: a preorder (state 7) that is not yet late gets
            // DECLINE_ORDER even without a shift, while a late one gives START_SHIFT for an
            // inactive driver and CONFIRM_ORDER for an active one.
            order.state == 7 && !order.isLateWait -> ButtonsState.DECLINE_ORDER
            !driverData.active -> ButtonsState.START_SHIFT
            order.state == 7 -> ButtonsState.CONFIRM_ORDER
            else -> ButtonsState.ACCEPT_ORDER
        }
        // modifierText is shown only with offlineModeEnabled and priceText only with
        // ratingEnabled; the discount gets a currency sign appended.
        return OrderModel(
            order.distanceKmText,
            order.distanceText,
            paymentMethod,
            addresses,
            if (config.offlineModeEnabled) order.modifierText else null,
            config.chatEnabled,
            order.priceLabel,
            if (config.ratingEnabled) order.priceText else null,
            order.baseTariff?.shortName,
            order.discountText?.let { "$it ${'\u20BD'}" },
            // preorders show their time: a clock time when near, otherwise with the date
            if (order.tariffChanged) order.cancelReason ?: order.rejectComment else null,
            buttonsState,
            order.isLateWait
        )
    }

    override fun onTakeOrderClick() {
        if (driverData.handler.getOrder(orderId) == null) return router.goBack()
        // Decides by the last published buttonsState, not a fresh one; a null state or any state
        // but START_SHIFT sends WSOrderTryApply.
        if (state.value?.buttonsState == ButtonsState.START_SHIFT) {
            // A single car is taken at once; otherwise the driver picks one
            val cars = driverData.getCars()
            // With no cars, openCars gets false; with two or more, it gets true.
            if (cars.size == 1) {
                driverData.carId = cars[0].id
                WSShiftBegin.request()
            } else {
                router.openCars(cars.isNotEmpty())
            }
        } else {
            WSOrderTryApply.request(orderId)
        }
    }

    override fun onDeclineClick() {
        if (driverData.handler.getOrder(orderId) == null) return router.goBack()
        WSOrderDecline.request(orderId)
    }

    override fun onDetailsClick() {
        router.openRoute(orderId)
    }

    override fun onDismiss() {
        router.goBack()
    }

    @Subscribe
    fun onBusOrderUpdated(event: BusOrderUpdated) {
        // Updates for other orders are ignored.
        if (event.order.orderNumber == orderId) state.value = buildModel(event.order)
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        if (event.orderId == orderId) router.goBack()
    }

    @Subscribe
    fun onBusShiftStarted(event: BusShiftStarted) {
        // A shift start or end changes driverData.active, which feeds buttonsState.
        driverData.handler.getOrder(orderId)?.let { state.value = buildModel(it) }
    }

    @Subscribe
    fun onBusShiftEnded(event: BusShiftEnded) {
        driverData.handler.getOrder(orderId)?.let { state.value = buildModel(it) }
    }
}
