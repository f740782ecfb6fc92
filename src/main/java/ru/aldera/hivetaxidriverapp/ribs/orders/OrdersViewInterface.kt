/*
 * Defines the orders screen's model as a RibModel. It offers one-shot commands for scrolling,
 * hiding overlays, toggling the empty state and selecting an order or tab. It also offers
 * synchronous reads of the three order lists, the selected tab, flags, location, map name and
 * session token. Further state arrives as Flow streams of actions and status updates.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.orders.list.GpsNetworkStatus
import ru.aldera.hivetaxidriverapp.ribs.orders.list.IndexedOrderItem
import ru.aldera.hivetaxidriverapp.ribs.orders.list.OrderItem
import ru.aldera.hivetaxidriverapp.ribs.orders.list.QueueTotals
import ru.aldera.hivetaxidriverapp.ribs.orders.list.SortMode
import ru.aldera.hivetaxidriverapp.ribs.orders.list.StandArea
import ru.aldera.hivetaxidriverapp.ribs.orders.list.StandInfo

/**
 * View interface for Orders screen
 */
interface OrdersViewInterface : RibModel {

    fun scrollToTop()
    fun hideDialog()
    fun hideKeyboard()
    fun hideLoading()
    fun showEmptyState()
    fun hideEmptyState()
    fun hideRoutes()
    fun selectOrder(orderId: Long)
    fun setSelectedTab(tab: Int)
    /** Observable state properties. */
    val orders: List<OrderItem>
    val activeOrders: List<OrderItem>
    val scheduledOrders: List<OrderItem>
    fun getSelectedTab(): Int
    fun getFlags(): Array<Boolean>
    /**
     * The current location may be null, and so may the values emitted by getLocationEvents.
     */
    fun getCurrentLocation(): LocationFix?
    /** The selected map's name. */
    fun getSelectedMapName(): String
    /** The tile URL of the selected map. */
    fun getSessionToken(): String?

    /** Event flows */
    fun getRouteUpdates(): Flow<List<StandArea>>
    /**
     * The action flows emit nullable items, so collectors must handle null.
     */
    fun getCallActions(): Flow<IndexedOrderItem?>
    fun getStandActions(): Flow<IndexedOrderItem?>
    fun getCarActions(): Flow<IndexedOrderItem?>
    fun getMessageEvents(): Flow<StandInfo?>
    fun getNavigationEvents(): Flow<GpsNetworkStatus>
    fun getLocationEvents(): Flow<LocationFix?>
    fun getOrderStatusUpdates(): Flow<QueueTotals?>
    fun getSortType(): Flow<SortMode>
    fun getPageSelection(): Flow<Pair<Int, Int>?>
}
