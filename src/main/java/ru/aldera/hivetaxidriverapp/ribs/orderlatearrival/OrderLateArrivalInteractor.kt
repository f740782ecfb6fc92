/*
 * Handles the late-arrival sheet's actions for one order. sendLateArrival sends the chosen delay
 * in minutes as a socket request. dismiss detaches the router. While attached, the interactor is
 * registered on the bus, and a BusOrderLateArrival event closes the sheet, whose dismissal then
 * calls dismiss.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import com.squareup.otto.Subscribe

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderLateArrival
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderLateArrival
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class OrderLateArrivalInteractor(
        private val orderId: Long,
        private val bus: HiveBus
) : Interactor(), OrderLateArrivalPresenter {

    /**
     * Looked up through getRouter on every access, not stored.
     */
    private val router: OrderLateArrivalRouter get() = getRouter()

    override fun sendLateArrival(timeMinutes: Int) {
        WSOrderLateArrival.request(orderId, timeMinutes)
    }

    override fun dismiss() {
        Navigation.detach(router)
    }

    override fun onAttach() {
        bus.register(this)
    }

    override fun onDetach() {
        // Unregisters before the base detach runs, so no bus event is handled once detaching has
        // begun.
        bus.unregister(this)
        super.onDetach()
    }

    @Subscribe
    fun onBusOrderLateArrival(event: BusOrderLateArrival) {
        router.closeSheet()
    }
}
