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
    fun showDialog()
    fun hideDialog()
    fun hideKeyboard()
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun selectOrder(orderId: Long)
    fun selectTab(tabIndex: Int)
    /** Observable state properties. */
    val orders: List<OrderItem>
    val activeOrders: List<OrderItem>
    val scheduledOrders: List<OrderItem>
    val selectedTab: Int
    /**
     * Fixed-position flags whose meaning is set by the implementation.
     */
    val flags: Array<Boolean>
    val currentLocation: LocationFix?
    val title: String
    val sessionToken: String?

    /** Event flows */
    val routeUpdates: Flow<List<StandArea>>
    val callActions: Flow<IndexedOrderItem>
    val standActions: Flow<IndexedOrderItem>
    val carActions: Flow<IndexedOrderItem>
    val messageEvents: Flow<StandInfo?>
    val navigationEvents: Flow<GpsNetworkStatus>
    val locationEvents: Flow<LocationFix>
    val orderStatusUpdates: Flow<QueueTotals>
    val sortMode: Flow<SortMode>
    /**
     * Carries tab index and position, like the sortHighlight pair set when a new-order mark
     * clears.
     */
    val pageSelection: Flow<Pair<Int, Int>>
}
