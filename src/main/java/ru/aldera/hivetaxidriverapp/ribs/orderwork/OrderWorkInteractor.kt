package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.widget.Toast
import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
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
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderArrived
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderChat
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusGetChat
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.orderwork.status.OrderWorkState
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

/**
 * Drives the way to the client (order states 2 and 3): arrived, go and cancel, the late-arrival
 * sheet, chat and calls, GPS and network state, and the route on the map. Order changes come from
 * the bus; when the order is removed or leaves states 2 and 3, the screen closes.
 */
class OrderWorkInteractor(
    private val orderId: Long,
    private val driverData: DriverState,
    private val settings: DriverSettings,
    private val config: AppConfig,
    private val locationMonitor: LocationMonitor,
    private val centralLoginHelper: CentralLoginHelper,
    private val soundPlayer: SoundPlayer,
    private val bus: HiveBus
) : Interactor(), OrderWorkInteractorApi {

    private val router: OrderWorkRouter get() = getRouter()

    /**
     * Guards onChatClicked against repeated taps until the chat opens.
     */
    private var chatRequestPending = false

    override val order: RideOrder?
        get() = driverData.handler.getOrder(orderId)

    /**
     * A shared flow, since an update hands on the same order object again; null closes the view.
     */
    override val modelOrder = MutableSharedFlow<RideOrder?>(replay = 1)

    override val timerFlow: Flow<Long> = TimeUtils.instance.timeFlow

    /**
     * A network error is not overwritten by GPS events; only a restored connection clears it.
     */
    override val gpsState = MutableStateFlow(OrderWorkState.GPS_OK)

    override val chatJoinedFlow = MutableStateFlow(driverData.isChatJoinedFor(orderId))

    override val modelRoute = MutableStateFlow<ArrayList<WS_RoutePartInfo>?>(null)

    override var isRecording = false
        private set

    override val modelPoint = MutableStateFlow<LocationFix?>(null)

    override val modelLocation = MutableStateFlow<LocationFix?>(null)

    override val currentPoint: LocationFix?
        get() = locationMonitor.getLastNetworkLocationData()

    override val isChatEnabled: Boolean
        get() = config.callEnabled &&
                (order?.isSpecialService() == true || driverData.isChatJoinedFor(orderId))

    override val isBonusShownOnTheWay: Boolean
        get() = config.ratingEnabled

    override val isCostModifierShownOnTheWay: Boolean
        get() = config.offlineModeEnabled

    override val rejectWaitSeconds: Int
        get() = config.getDriverWaitingRejectSeconds()

    override val microFa: Int
        get() = config.getAverageSpeed()

    override val selectedMapName: String
        get() = settings.getSelectedMapName()

    override val tilesUrl: String?
        get() = if (selectedMapName == "OSM") centralLoginHelper.getOsmTilesUrl() else centralLoginHelper.get2GisTilesUrl()

    /**
     * Asks for the route through the order's addresses; in state 2 it starts at the driver, so the
     * first part of the reply is the way to the client.
     */
    override fun startRouteRequest() {
        val order = order ?: return
        val points = ArrayList<GpsPosition>()
        val location = locationMonitor.getLastLocation()
        isRecording = order.state == 2 && location != null
        if (isRecording) {
            points.add(GpsPosition(location!!.latitude, location.longitude))
        }
        modelLocation.value = currentPoint
        for (item in order.addressPoints) {
            item?.getLatLng()?.let { points.add(GpsPosition(it.latitude, it.longitude)) }
        }
        WSAddressGetRoute.request(points)
    }

    /**
     * State 2: arrived, once the driver is near the first address. State 3: the ride begins.
     */
    override fun onArriveClicked() {
        val order = order ?: return closeOrder()
        when (order.state) {
            2 -> if (order.isNearFirstPoint()) {
                WSOrderArrived.request(orderId)
            } else {
                Toast.makeText(Navigation.getAppContext(), R.string.you_are_so_far, Toast.LENGTH_LONG).show()
            }
            3 -> {
                WSOrderUnderway.request(orderId)
                soundPlayer.playStartRideSound()
            }
        }
    }

    override fun onDeclineClicked() {
        router.showCancelOrderDialog { WSOrderDecline.request(orderId) }
    }

    override fun onChatClicked() {
        if (chatRequestPending) return
        chatRequestPending = true
        // A joined chat opens at once; otherwise its address is asked for and onChatGetUrl opens it.
        val chatName = try {
            driverData.getChatName(orderId)
        } catch (e: JoinedChatNotFoundException) {
            WSOrderChat.request(orderId)
            return
        }
        openChat(chatName)
    }

    private fun openChat(chatName: String) {
        router.openChat(orderId, centralLoginHelper.getWssChatUrl() + chatName)
        chatRequestPending = false
    }

    override fun onCallsClicked() {
        router.openCalls()
    }

    override fun openOrderScreen() {
        router.openLateArrival(orderId)
    }

    override fun closeOrder() {
        router.navigateBack()
    }

    override fun onAttach() {
        bus.register(this)
        scope.launch {
            // The chat may be joined by a push at any time, so each tick checks it again.
            timerFlow.collect { chatJoinedFlow.value = driverData.isChatJoinedFor(orderId) }
        }
    }

    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    @Subscribe
    fun onBusOrderUpdated(event: BusOrderUpdated) {
        if (event.order.orderNumber != orderId) return
        // The ride itself (state 4) and the end are shown by other screens.
        modelOrder.tryEmit(event.order.takeIf { it.state == 2 || it.state == 3 })
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        if (event.orderId == orderId) modelOrder.tryEmit(null)
    }

    @Subscribe
    fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        modelRoute.value = event.result?.let { ArrayList(it) }
    }

    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        if (!event.isConnecting) {
            gpsState.value = OrderWorkState.NETWORK_ERROR
            // A chat address asked for before the connection dropped will not arrive.
            chatRequestPending = false
        } else if (gpsState.value != OrderWorkState.GPS_ERROR) {
            gpsState.value = OrderWorkState.NETWORK_OK
        }
    }

    @Subscribe
    fun onBusLocationNewBad(@Suppress("UNUSED_PARAMETER") event: BusLocationNewBad) {
        if (gpsState.value != OrderWorkState.NETWORK_ERROR) gpsState.value = OrderWorkState.GPS_ERROR
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        modelPoint.value = event.locationPoint
        if (gpsState.value != OrderWorkState.NETWORK_ERROR) gpsState.value = OrderWorkState.GPS_OK
    }

    @Subscribe
    fun onChatGetUrl(event: BusGetChat) {
        openChat(event.connectionPath)
    }
}
