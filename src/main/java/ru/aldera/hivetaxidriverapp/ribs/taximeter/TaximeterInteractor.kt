/*
 * Runs the taximeter screen for one order. It turns event-bus messages about connection, location,
 * orders and chat into state flows, and it passes screen actions on to TaximeterRouter or to the
 * global Navigation. Bus events arrive only while the instance is registered, from onAttach to
 * onDetach. Connection and GPS events share one status flow, and a network error outranks GPS
 * events there. A chat opens in two steps: requestChatUrl either uses a chat name that driverData
 * already knows or asks the server, whose reply comes through onChatGetUrl, and both paths end in
 * openChat.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.JoinedChatNotFoundException
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderChat
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeter.status.ConnectionStatus
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

class TaximeterInteractor(
    override val orderId: Long,
    private val driverData: DriverState,
    private val config: AppConfig,
    private val settingsDriver: DriverSettings,
    private val locationMonitor: LocationMonitor,
    private val centralLoginHelper: CentralLoginHelper,
    private val bus: HiveBus,
) : Interactor(), TaximeterActions,
    ValidateAddressInteractor.ValidateSuccessListener {
    /**
     * Set by requestChatUrl and cleared only in openChat. After a server request, further calls
     * are ignored until onChatGetUrl delivers the name.
     */
    private var chatRequestPending = false

    /**
     * The shared time flow serves as a periodic tick, and onAttach re-checks chat membership on
     * each emission.
     */
    override val orderIdFlow = TimeUtils.instance.timeFlow

    /**
     * Starts as GPS_OK, is changed only by the bus handlers below and is read by isNetworkError.
     */
    override val status = MutableStateFlow<ConnectionStatus>(ConnectionStatus.GPS_OK)
    override val refreshTrigger = MutableStateFlow<Any?>(null)
    override val ordersTrigger = MutableStateFlow<Any?>(null)

    /**
     * Seeded from driverData when the interactor is created and kept current by the collector in
     * onAttach.
     */
    override val chatJoinedState =
        MutableStateFlow<Boolean>(driverData.isChatJoinedFor(orderId))
    val chatJoined: MutableStateFlow<Boolean>
        get() = chatJoinedState

    private val router: TaximeterRouter
        get() = getRouter()

    private fun openChat(orderChatName: String) {
        // The chat name is appended directly to the base URL, with no separator added.
        val wsUrl = centralLoginHelper.wssChatUrl + orderChatName
        router.attachChat(orderId, wsUrl)
        chatRequestPending = false
    }

    override fun isNetworkError(): Boolean {
        return status.value == ConnectionStatus.NETWORK_ERROR
    }

    override fun isLocationAvailable(): Boolean {
        return locationMonitor.isLocationEnabled()
    }

    override fun showGpsDialog() {
        val activity = Navigation.currentActivity()
        if (activity != null) {
            AndroidUtils.checkLocationSettings(activity, 2, true)
        }
    }

    override fun showSettings() {
        val radius = config.orderFinishRadius
        router.showFinishOrderError(radius)
    }

    override fun openOrder(orderId: Long) {
        router.attachOrderFinish(orderId)
    }

    /**
     * Idle is available again, so the dialog telling it is not is closed.
     */
    override fun showIdleNotAvailable() {
        Navigation.detachByTag("TAG_DIALOG_IDLE_NOT_AVAILABLE")
    }

    override fun toggleOrdersDischarging() {
        // сохраняем новое значение в настройках
        settingsDriver.isFlag = !settingsDriver.isFlag

        // отправляем на сервер новое значение
        WSMethodOrdersDischarging.request(settingsDriver.isFlag)
    }

    override fun navigateByOrdersCount() {
        val ordersHandler = driverData.handler
        val ordersActive: List<RideOrder> =
            ordersHandler.activeOrders
        // Passes 1 when at least one active order exists and 3 when the list is empty.
        if (ordersActive.size != 0) {
            router.attachOrders(1)
        } else {
            router.attachOrders(3)
        }
    }

    override fun onAttach() {
        bus.register(this)
        // On each tick it re-reads driverData and writes chatJoined only when the value differs.
        scope.launch {
            orderIdFlow.collect {
                val chatJoined =
                    driverData.isChatJoinedFor(orderId)
                if (this@TaximeterInteractor.chatJoined.value != chatJoined) {
                    this@TaximeterInteractor.chatJoined.value = chatJoined
                }
            }
        }
    }

    override fun onDetach() {
        // Unregisters before the base detach, so bus events stop reaching this interactor.
        bus.unregister(this)
        super.onDetach()
    }

    override fun isChatAvailable(): Boolean {
        // Calls must be enabled in config, and then either the order is a special service or its
        // chat is joined. If the order is missing, only the joined state counts.
        return config.callEnabled &&
            (driverData.handler.getOrder(orderId)
                ?.isSpecialService == true ||
                driverData.isChatJoinedFor(orderId))
    }

    override fun handleChatAvailability(orderId: Long, canSendCall: Boolean) {
        val order = driverData.handler.getOrder(orderId)
        // A missing order and an order without a tariff both go back to the plain taximeter
        // instead of address validation.
        if (order?.tariff == null) {
            router.showTaximeter()
            return
        }
        router.attachValidateAddress(orderId, canSendCall)
    }

    override fun openOrderCard() {
        router.attachTaximeterMenu(orderId)
    }

    override fun closeTaximeter() {
        router.showTaximeter()
    }

    override fun requestChatUrl() {
        if (chatRequestPending) return
        chatRequestPending = true

        try {
            // getChatName throws JoinedChatNotFoundException when no chat name is known. In that
            // case the server is asked instead, and chatRequestPending stays true until
            // onChatGetUrl answers.
            val chatName =
                driverData.getChatName(orderId)
            openChat(chatName)
        } catch (e: JoinedChatNotFoundException) {
            WSOrderChat.request(orderId)
        }
    }

    override fun hideTaximeterPanel() {
        router.attachCalls()
    }

    override fun openRoute(orderId: Long) {
        router.attachOrderWork(orderId)
    }

    /**
     * The idle button passes the free time left before idle is allowed.
     */
    override fun openOrderMap(orderId: Long) {
        router.showIdleNotAvailableDialog(orderId)
    }

    /**
     * The new Any() is a one-off signal. Resetting to null restores the resting value, which is
     * what a later subscriber receives.
     */
    override fun onAddressValidated() {
        refreshTrigger.value = Any()
        refreshTrigger.value = null
    }

    @Suppress("unused")
    @Subscribe
    fun onBus(event: BusConnectionStateChanged) {
        // Reconnecting leaves a GPS_ERROR in place and otherwise sets NETWORK_OK, while losing the
        // connection always sets NETWORK_ERROR. Example: in NETWORK_ERROR a bad-location event is
        // ignored, so reconnecting then gives NETWORK_OK.
        if (event.isConnecting) {
            if (status.value ===
                ConnectionStatus.GPS_ERROR
            ) {
                return
            }
            status.value = ConnectionStatus.NETWORK_OK
        } else {
            status.value = ConnectionStatus.NETWORK_ERROR
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onBusDriverPlansActivate(
        busDriverPlansGetActive: BusDriverPlansGetActive
    ) {
        // Same non-null-then-null pulse as in onAddressValidated.
        ordersTrigger.value = Any()
        ordersTrigger.value = null
    }

    @Suppress("unused")
    @Subscribe
    fun onBusLocationNewBad(busLocationNewBad: BusLocationNewBad?) {
        // GPS events are dropped while the network is down, so NETWORK_ERROR is replaced only by a
        // connection event.
        if (status.value == ConnectionStatus.NETWORK_ERROR) {
            return
        }
        status.value = ConnectionStatus.GPS_ERROR
    }

    @Suppress("unused")
    @Subscribe
    fun onBusLocationNewGood(busLocationNewGood: BusLocationNewGood?) {
        if (status.value ===
            ConnectionStatus.NETWORK_ERROR
        ) {
            return
        }
        status.value = ConnectionStatus.GPS_OK
    }

    @Suppress("unused")
    @Subscribe
    fun onBusOrderRemoved(busOrderRemoved: BusOrderRemoved) {
        // Reacts only to removal of this screen's own order.
        if (busOrderRemoved.orderId == orderId) {
            val order =
                driverData.handler.inProgressOrders
                    .firstOrNull { it.state > 1 && it.state < 5 }
            if (order != null) {
                // Finds the main router by its class simple name and casts it, then asks its
                // interactor to show that order by number.
                val router = Navigation.findRouter(
                    MainRouter::class.java.simpleName
                ) as MainRouter
                router.interactor
                    .showOrder(order.orderNumber)
            } else {
                // When no such order exists, the orders screen is attached with argument 0.
                router.attachOrders(0)
            }
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onBusOrdersDischargingChanged(
        event: BusOrdersDischargingChanged
    ) {
        // Pulses ordersTrigger the same way onBusDriverPlansActivate does.
        ordersTrigger.value = Any()
        ordersTrigger.value = null
    }

    // пришел адрес чата
    @Suppress("unused")
    @Subscribe
    fun onChatGetUrl(busGetChat: BusGetChat) {
        // The server reply carries the chat path. It completes a request started in
        // requestChatUrl, and openChat clears chatRequestPending.
        openChat(busGetChat.connectionPath)
    }
}
