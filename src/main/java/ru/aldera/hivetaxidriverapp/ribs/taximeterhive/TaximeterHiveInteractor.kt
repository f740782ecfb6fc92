/*
 * Runs the taximeter screen for one order. It turns HiveBus events into state flows that the view
 * collects, and it turns user actions into router calls. GPS and network health share the single
 * gpsStatus value, and each kind of error blocks the other kind of event from overwriting it.
 * onAttach subscribes to the bus and polls on each tick whether the chat is joined, and onDetach
 * unsubscribes. joinChat and the BusGetChat handler share the requestInProgress flag, because the
 * chat address may arrive later as an event.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.JoinedChatNotFoundException
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderChat
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.geo.TripFare
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.status.GpsNetworkStatus
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractor
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

class TaximeterHiveInteractor(

    override val orderId: Long,

    private val driverData: DriverState,
    private val config: AppConfig,
    private val settingsDriver: DriverSettings,
    private val locationMonitor: LocationMonitor,
    private val centralLoginHelper: CentralLoginHelper,
    private val bus: HiveBus

): Interactor(), TaximeterHiveInteractorContract, ValidateAddressInteractor.ValidateSuccessListener {

    /**
     * While this is true, joinChat returns at once. Only openChat clears it, so it stays set from
     * a WSOrderChat request until a BusGetChat event arrives.
     */
    private var requestInProgress: Boolean = false

    /**
     * Holds one status for both GPS and network and starts as GPS_OK. See the bus handlers below
     * for which transitions are allowed.
     */
    private val gpsStatus: MutableStateFlow<GpsNetworkStatus> = MutableStateFlow(GpsNetworkStatus.GPS_OK)

    override fun showOrder(orderId: Long) {
        router.showIdleNotAvailableDialog(orderId)
    }

    /**
     * Stays true until a connecting event arrives, because location events return early while the
     * status is NETWORK_ERROR.
     */
    override fun isNetworkError(): Boolean = gpsStatus.value == GpsNetworkStatus.NETWORK_ERROR

    override fun isLocationAvailable() = locationMonitor.isLocationEnabled()

    /**
     * Stays null until the first good location event.
     */
    private val locationPoint: MutableStateFlow<LocationFix?> = MutableStateFlow(null)
    private val refreshTrigger = MutableStateFlow<Any?>(null)

    /**
     * Seeded from driverData when the interactor is built, then refreshed on each tick while
     * attached.
     */
    val chatJoined = MutableStateFlow(driverData.isChatJoinedFor(orderId))

    override fun getChatJoinedFlow(): Flow<Boolean> = chatJoined

    override fun getLocationFlow(): Flow<LocationFix?> = locationPoint

    override fun getGpsStatus(): Flow<GpsNetworkStatus> = gpsStatus

    override fun getRefreshTrigger(): Flow<Any?> = refreshTrigger

    private val router: TaximeterHiveRouter
        get() = getRouter()

    /**
     * The map name "OSM" picks the OSM tile URL. Any other name, including an empty one, falls
     * back to the 2Gis tile URL.
     */
    override val tilesUrl: String?
        get() = if (settingsDriver.selectedMapName == "OSM")
            centralLoginHelper.osmTilesUrl
        else
            centralLoginHelper.get2GisTilesUrl()

    override val selectedMapName: String
        get() = settingsDriver.selectedMapName

    /**
     * Asks to turn location on; without a current activity nothing happens.
     */
    override fun checkLocationSettings() {
        Navigation.currentActivity()?.let { activity ->
            AndroidUtils.checkLocationSettings(activity, 2, true)
        }
    }

    override fun showRideInfo() {
        router.openOrderLateArrival(orderId)
    }

    override fun openMenu() {
        router.showValidateFinishError(config.getOrderFinishRadius())
    }

    override fun closeScreen() {
        router.showTaximeter()
    }

    override fun declineOrder() {
        // Wrapped in a lambda so that nothing is sent here, and the decline request goes out only
        // when the dialog invokes it.
        val requester = { WSOrderDecline.request(orderId) }
        router.showCancelOrderDialog(requester)
    }

    override fun onRideSelected(
        rideId: Long,
        theRide: TripFare,
        otherRide: TripFare?
    ) {
        router.openOrderFinish(rideId, theRide)
    }

    private fun openChat(url: String) {
        // Appends the path to the chat base URL and clears the flag, so a later joinChat can run
        // again.
        router.openChat(orderId, centralLoginHelper.getWssChatUrl() + url)
        requestInProgress = false
    }

    @Subscribe
    fun onBus(event: BusConnectionStateChanged) {
        // A disconnect always writes NETWORK_ERROR, even over GPS_ERROR. A reconnect writes
        // NETWORK_OK except over GPS_ERROR. For example, the sequence GPS_ERROR, connecting leaves
        // GPS_ERROR, while GPS_ERROR, disconnect gives NETWORK_ERROR.
        if (event.isConnecting) {
            if (gpsStatus.value == GpsNetworkStatus.GPS_ERROR)
                return // надо выходить вообще, мы затирать не должны
            gpsStatus.value = GpsNetworkStatus.NETWORK_OK
        } else {
            gpsStatus.value = GpsNetworkStatus.NETWORK_ERROR
        }
    }

    @Subscribe
    fun onBusLocationNewBad(@Suppress("UNUSED_PARAMETER") event: BusLocationNewBad) {
        // A bad fix never replaces a network error, but it does replace GPS_OK and NETWORK_OK.
        if (gpsStatus.value == GpsNetworkStatus.NETWORK_ERROR)
            return // надо выходить вообще, мы затирать не должны
        gpsStatus.value = GpsNetworkStatus.GPS_ERROR
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        /**
         * Даже в ошибке сети обновляем исходную точку
         */
        locationPoint.value = event.locationPoint
        // After the point is stored, a good fix resets GPS_ERROR or NETWORK_OK to GPS_OK, but
        // leaves NETWORK_ERROR untouched.
        if (gpsStatus.value == GpsNetworkStatus.NETWORK_ERROR)
            return // надо выходить вообще, мы затирать не должны
        gpsStatus.value = GpsNetworkStatus.GPS_OK
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // Removal events for other orders are ignored.
        if (event.orderId == orderId) {

            // Picks the first in-progress order whose state is 2, 3 or 4, that is, greater than 1
            // and less than 5.
            val currentOrder =
                driverData
                    .handler
                    .inProgressOrders
                    .firstOrNull { it.state > 1 && it.state < 5 }

            // If another order is still running, the main screen's interactor shows it by its
            // order number; otherwise this screen goes to the orders list.
            if (currentOrder != null) {
                (Navigation
                    .findRouter(MainRouter::class.java.simpleName) as MainRouter)
                    .interactor
                    .showOrder(currentOrder.orderNumber)
            } else {
                router.openOrders(0)
            }

        }
    }

    @Subscribe
    fun onChatGetUrl(event: BusGetChat) {
        // Opens the chat for this screen's order with the event's path, whether or not this
        // interactor sent the request.
        openChat(event.connectionPath)
    }

    override fun joinChat() {
        // Blocks repeated taps while an earlier join is still waiting for its chat address.
        if (requestInProgress) {
            return
        }
        requestInProgress = true
        // If a chat name is already stored, the chat opens at once. If getChatName throws
        // JoinedChatNotFoundException, a WSOrderChat request is sent and the flag stays set until
        // BusGetChat leads to openChat.
        val url = try {
            driverData.getChatName(orderId)
        } catch (e: JoinedChatNotFoundException) {
            WSOrderChat.request(orderId)
            return
        }
        openChat(url)
    }

    override fun isChatAvailable(): Boolean {
        // Requires calls to be enabled in config, and then either a special-service order or an
        // already joined chat. A missing order still qualifies when the chat is joined.
        return if (config.callEnabled) {
            val order = driverData.handler.getOrder(orderId)
            (order != null && order.isSpecialService()) || driverData.isChatJoinedFor(orderId)
        } else {
            false
        }
    }

    override fun routeToOrder(rideId: Long, validate: Boolean) {

        val order = driverData.handler.getOrder(rideId)
        // If the order is missing or has no tariff, the view goes back to the taximeter instead of
        // address validation.
        if (order?.tariff == null) {

            router.showTaximeter()

        }
        else
            router.openValidateAddress(rideId, validate)
    }

    override fun showOrderStatus() {
        router.openOrderDetails(orderId)
    }

    override val ticker: Flow<Long>
        get() = TimeUtils.instance.timeFlow

    override fun routeByOrders() {
        if (driverData.handler.getActiveOrders().size != 0) {
            router.openOrders(1)
        } else {
            router.openOrders(3)
        }
    }

    override val childRouter: TaximeterHiveComponent
        get() = router.getStatus()

    override fun onAddressValidated() {
        // Sets a fresh object and then resets to null. A collector that reads between the two
        // writes sees a non-null refresh signal, and because the value returns to null, the next
        // call's new object is again a change.
        refreshTrigger.value = Any() // новое значение
        refreshTrigger.value = null // а сразу ноль
    }

    override fun onAttach() {
        // Registers before polling starts, so the @Subscribe handlers receive events only between
        // onAttach and onDetach.
        bus.register(this)
        scope.launch {
            TimeUtils.instance.timeFlow.collect {
                // на каждый тик заново проверяем, присоединён ли чат
                val newValue = driverData.isChatJoinedFor(orderId)
                // Writes only when the joined state actually flips, for example from false to true
                // after the chat is joined elsewhere.
                if (chatJoined.value != newValue) {
                    chatJoined.value = newValue
                }
            }
        }
    }

    override fun onDetach() {
        // Unregisters first, so no bus handler runs during or after the base detach.
        bus.unregister(this)
        super.onDetach()
    }
}
