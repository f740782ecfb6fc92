package ru.aldera.hivetaxidriverapp.ribs.orderwork

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.orderwork.status.OrderWorkState

/**
 * What the order-work view reads and asks: the order and its updates, the clock, GPS and network
 * state, the route and the driver's position, and the actions of the screen.
 */
interface OrderWorkInteractorApi : RibModel {

    /**
     * Null once the order is gone; the view then closes the screen.
     */
    val order: RideOrder?
    val modelOrder: Flow<RideOrder?>
    val timerFlow: Flow<Long>
    val gpsState: Flow<OrderWorkState>
    val chatJoinedFlow: Flow<Boolean>

    /**
     * The route parts of the last route request; the first part is the way to the first address
     * when isRecording is set.
     */
    val modelRoute: Flow<ArrayList<WS_RoutePartInfo>?>
    val isRecording: Boolean
    val modelPoint: Flow<LocationFix?>
    val modelLocation: Flow<LocationFix?>
    val currentPoint: LocationFix?

    val isChatEnabled: Boolean
    val isBonusShownOnTheWay: Boolean
    val isCostModifierShownOnTheWay: Boolean

    /**
     * Seconds of waiting after the pickup time before the order may be cancelled.
     */
    val rejectWaitSeconds: Int

    /**
     * Average speed (km/h) for the travel time of a distance.
     */
    val microFa: Int
    val selectedMapName: String
    val tilesUrl: String?

    fun startRouteRequest()
    fun onArriveClicked()
    fun onDeclineClicked()
    fun onChatClicked()
    fun onCallsClicked()
    fun openOrderScreen()
    fun closeOrder()
}
