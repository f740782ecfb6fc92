/*
 * Backs the orders screen by keeping three sorted in-memory lists of display rows built from the
 * driver's order handler, and by publishing view state through shared flows, state flows and
 * conflated channels. Bus handlers are live between bus.register in onAttach and bus.unregister in
 * onDetach. While live, they patch the right list in place, re-sort it and emit the affected row's
 * old and new indices on the call, car and stand action flows. Stand queue totals, stand polygons,
 * the filter summary and GPS/network status are pushed into their own streams. Selecting an order
 * routes by its state to a taximeter, the main screen's order view or an order info screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import com.squareup.otto.Subscribe
import java.text.NumberFormat
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAutoOfferSetMaxRadius
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersViewApply
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsGet
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.filters.FiltersInteractor
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.list.GpsNetworkStatus
import ru.aldera.hivetaxidriverapp.ribs.orders.list.IndexedOrderItem
import ru.aldera.hivetaxidriverapp.ribs.orders.list.OrderItem
import ru.aldera.hivetaxidriverapp.ribs.orders.list.PaymentMethod
import ru.aldera.hivetaxidriverapp.ribs.orders.list.QueueTotals
import ru.aldera.hivetaxidriverapp.ribs.orders.list.SortMode
import ru.aldera.hivetaxidriverapp.ribs.orders.list.StandArea
import ru.aldera.hivetaxidriverapp.ribs.orders.list.StandInfo
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveRouter

class OrdersInteractor(
    private var tabIndex: Int,
    private val driverData: DriverState,
    private val bus: HiveBus,
    private val settingsDriver: DriverSettings,
    private val config: AppConfig,
    private val centralLoginHelper: CentralLoginHelper,
    private val locationMonitor: LocationMonitor
) : Interactor(),
    OrdersViewInterface,
    FiltersInteractor.FiltersListener {

    private val router: OrdersRouter get() = getRouter()

    /**
     * Built from the handler once, on first access, and sorted by the saved sort setting. After
     * that the bus handlers below are the only code that keeps it current; the handler is not read
     * again.
     */
    private val currentOrders by lazy {
        val list = LinkedList(driverData.handler.activeOrders
            .map { toOrderItem(it) })
        list.apply { applySortSetting(this) }
    }

    /**
     * Pre-orders, sorted by acceptTime through sortPreList. Exposed as activeOrders and targeted
     * by chanel 1 in the bus handlers.
     */
    private val preOrders by lazy {
        val list = LinkedList(driverData.handler.preorders
            .map { toOrderItem(it) })
        list.apply { sortPreList(this) }
    }

    /**
     * In-progress orders, sorted by reservationTime through sortMyList. Exposed as scheduledOrders
     * and targeted by any chanel other than 0 or 1.
     */
    private val myOrders by lazy {
        val list = LinkedList(driverData.handler.inProgressOrders
            .map { toOrderItem(it) })
        list.apply { sortMyList(this) }
    }

    /**
     * The unbounded extra buffer makes every tryEmit succeed without suspending or dropping. With
     * no subscriber at the time of emission, the value is simply lost because there is no replay.
     */
    internal val sortHighlight = MutableSharedFlow<Pair<Int, Int>?>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * A conflated broadcast channel keeps only the newest stand list, and a collector that starts
     * later still receives that latest value first.
     */
    private val standsChannel = ConflatedBroadcastChannel<List<StandArea>>()
    /**
     * A single shared flag, returned by reference from getFlags, so callers see later writes from
     * the plan events. It starts true when activation info exists; otherwise it is true only if
     * there are active orders.
     */
    private val flags = Array(1) {
        driverData.activationInfo?.let {
            true
        } ?: driverData.handler.activeOrders.isNotEmpty()
    }
    /**
     * Ids of orders added by onBusOrderAdded that have not yet been cleared by its main-thread
     * coroutine. onBusOrderUpdated uses this list to keep the isNewOrder mark on such rows.
     */
    internal val addedOrderIds = arrayListOf<Long>()
    private val callActions_ = MutableSharedFlow<IndexedOrderItem?>(extraBufferCapacity = Int.MAX_VALUE)
    private val carActions_ = MutableSharedFlow<IndexedOrderItem?>(extraBufferCapacity = Int.MAX_VALUE)
    private val standActions_ = MutableSharedFlow<IndexedOrderItem?>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Starts as GPS_OK. The bus handlers treat NETWORK_ERROR as dominant: only a connecting event
     * clears it, and GPS events never overwrite it.
     */
    private val navigationEvents_ = MutableStateFlow(GpsNetworkStatus.GPS_OK)
    private val locationEvents_ = MutableStateFlow<LocationFix?>(null)
    private val statusUpdates_ = ConflatedBroadcastChannel<QueueTotals?>(null)
    private val messageEvents_ =
        ConflatedBroadcastChannel<StandInfo?>()

    /**
     * Seeded from the stored setting, so the first collector gets the current mode before any
     * change.
     */
    private val sortTypes_ = ConflatedBroadcastChannel(parseSortType(settingsDriver.ordersSortType))

    override val orders: LinkedList<OrderItem>
        get() = currentOrders

    override val scheduledOrders: LinkedList<OrderItem>
        get() = myOrders

    override val activeOrders: LinkedList<OrderItem>
        get() = preOrders

    override fun getSelectedTab(): Int = tabIndex

    /**
     * An unknown id does nothing. State 4 is checked before the broader state > 1 case, so
     * in-progress orders always open a taximeter. The taximeter is the hive variant when
     * taximeterMode is 1. States 2 and 3 go to the main screen's order view, and anything lower
     * opens the order info router.
     */
    override fun selectOrder(orderId: Long) {
        driverData.handler.getOrder(orderId)?.let { order ->

            val isHiveMode = settingsDriver.taximeterMode == 1

            when {
                order.state == 4 && isHiveMode -> {
                    router.run {
                        val mainRouter = Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter
                        val componentBuilder = mainRouter.component
                        // The new router's interactor is given its router and attached before the
                        // push, so it is ready when Navigation shows it.
                        val taximeterHiveRouter = TaximeterHiveRouter(
                            componentBuilder.taximeterHiveBuilder()
                                .setOrderId(orderId)
                                .build()
                        )
                        taximeterHiveRouter.interactor.run {
                            withRouter(taximeterHiveRouter)
                            onAttach()
                        }
                        Navigation.push(taximeterHiveRouter)
                    }

                }
                order.state == 4 -> {
                    router.run {
                        val mainRouter = Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter
                        val componentBuilder = mainRouter.component
                        val taximeterRouter = TaximeterRouter(
                            componentBuilder.taximeterBuilder()
                                .setOrderId(orderId)
                                .build()
                        )
                        taximeterRouter.interactor.run {
                            withRouter(taximeterRouter)
                            onAttach()
                        }
                        Navigation.push(taximeterRouter)
                    }
                }
                order.state > 1 -> router.run {
                    val mainRouter = Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter
                    mainRouter.interactor.showOrder(orderId)
                }
                else -> router.attachOrderInfoRouter(orderId)
            }
        }
    }

    override fun showEmptyState() {
        // The stands list is only requested while the driver is active; otherwise the call does
        // nothing.
        if (driverData.active) {
            WSStandsGet.request()
        }
    }

    override fun hideEmptyState() {
        router.attachFiltersRouter()
    }

    override fun hideLoading() {
        router.attachStandsRouter()
    }

    override fun hideDialog() {
        Navigation.detach(router)
    }

    override fun getOrderStatusUpdates(): Flow<QueueTotals?> = statusUpdates_.asFlow()

    override fun getNavigationEvents(): MutableStateFlow<GpsNetworkStatus> = navigationEvents_

    override fun getLocationEvents(): MutableStateFlow<LocationFix?> = locationEvents_

    override fun setSelectedTab(tab: Int) {
        tabIndex = tab
    }

    override fun getPageSelection(): Flow<Pair<Int, Int>?> = sortHighlight

    override fun getCallActions(): Flow<IndexedOrderItem?> = callActions_

    override fun getStandActions(): Flow<IndexedOrderItem?> = standActions_

    override fun getCarActions(): Flow<IndexedOrderItem?> = carActions_

    /**
     * Prefers the last network-derived fix and falls back to the current location data when that
     * is null.
     */
    override fun getCurrentLocation(): LocationFix? =
        locationMonitor.getLastNetworkLocationData() ?: locationMonitor.getCurrentLocationData()

    override fun getSessionToken(): String? {
        // Returns a tile URL chosen by the map name. Any name other than "OSM" gets the 2GIS URL.
        return if (settingsDriver.selectedMapName == "OSM") centralLoginHelper.osmTilesUrl
        else
            centralLoginHelper.get2GisTilesUrl()
    }

    override fun getSelectedMapName(): String = settingsDriver.selectedMapName

    override fun onAttach() {
        // Registration comes first so events posted during the initial publishes below are not
        // missed.
        bus.register(this)

        updateStandInfo()
        updateFilter()
    }

    private fun updateFilter() {
        // With trips disabled the filter summary is cleared to null and the radar settings are not
        // read.
        if (!config.tripsEnabled) {
            scope.launch {
                messageEvents_.send(null)
            }
            return
        }
        // The receiver is the loaded radar object, so enabled, templates and the fields below are
        // read from it.
        with(driverData.radar.load()) {
            // the last selected template wins; without one the first gets selected
            val selectedTemplate = templates.lastOrNull { it.selected }
                ?: templates[0].also {
                    it.selected = true
                }
            var maxFilterString: String? = null
            var btnPriceMaxText: String? = null
            if (selectedTemplate.hasLimit) {
                maxFilterString = "${selectedTemplate.limit} ${config.currency}"
            }
            // The factor is formatted with the default locale and any comma is turned into a dot.
            // For example, 1.25 prints as "1,25" in a comma-decimal locale and is published as
            // "1.25".
            if (selectedTemplate.alertEnabled) {
                btnPriceMaxText =
                    NumberFormat.getInstance().format(selectedTemplate.factor).replace(",",
                        ".")
            }

            // Either text stays null when its template option is off.
            val item = StandInfo(enabled, btnPriceMaxText, maxFilterString)
            scope.launch {
                messageEvents_.send(item)
            }
        }
    }

    override fun getFlags(): Array<Boolean> {
        return flags
    }

    override fun getSortType(): Flow<SortMode> {
        return sortTypes_.asFlow()
    }

    override fun getRouteUpdates(): Flow<List<StandArea>> = standsChannel.asFlow()

    override fun hideKeyboard() {
        router.attachCallsRouter()
    }

    override fun hideRoutes() {

        // Flips the saved enabled state of the radar. Both socket requests go out after the save,
        // and updateFilter then re-reads the radar to publish the new summary.
        driverData.radar.load().apply {
            enabled = !enabled
            driverData.radar.save(this)
        }

        WSOrdersViewApply.request("driver.current")
        WSAutoOfferSetMaxRadius.request()

        updateFilter()
    }

    override fun scrollToTop() {
        var currentSort = settingsDriver.ordersSortType
        val sortTypesArray = AppConstants.ORDERS_LIST_SORTS

        // Advances to the next sort type, wrapping to the first when the current
        // value is the last one or is not in the list.
        currentSort = if (sortTypesArray.indexOf(currentSort) != sortTypesArray.size - 1
            && sortTypesArray.indexOf(currentSort) != -1
        ) {
            // For example, with three entries and the current value at index 1 the result is index
            // 2, and from index 2 it wraps to index 0.
            sortTypesArray[sortTypesArray.indexOf(currentSort) + 1]
        } else {
            sortTypesArray[0]
        }

        // The setting is saved before re-sorting because applySortSetting reads it rather than
        // taking a parameter.
        settingsDriver.ordersSortType = currentSort

        // Only the main orders list follows this setting; the other two lists keep their fixed
        // sort keys.
        this.applySortSetting(this.orders)
        // Emits one highlight pair per row index in order, each kept, so every row is bound again.
        for ((i, b) in orders.withIndex()) {
            sortHighlight.tryEmit(Pair(0, i))
        }

        // Sent through the conflated channel so the sort indicator shows the new mode even for
        // late collectors.
        scope.launch {
            sortTypes_.send(parseSortType(currentSort))
        }
        WSOrdersViewApply.request("driver.current")
    }

    override fun getMessageEvents(): Flow<StandInfo?> = messageEvents_.asFlow()

    override fun onFiltersChanged() {
        updateFilter()
    }

    override fun onDetach() {
        // Unregistering before the base detach stops the bus handlers from touching the lists or
        // flows once the interactor is torn down.
        bus.unregister(this)
        super.onDetach()
    }

    /**
     * Publishes queue totals only when the driver is active, the stand position has a name, and
     * either there are no active orders or isFlag is set; otherwise it sends null. For example,
     * position 3 in a queue of 7 yields QueueTotals("3", "7"), with toInt dropping any fraction of
     * the position.
     */
    private fun updateStandInfo() {
        scope.launch {
            val stamd =
                if (driverData.active) driverData.standsPosition.takeIf {
                    it.name != null && (!driverData.handler.hasActiveOrders() || settingsDriver.isFlag)
                } else {
                    null
                }
            if (stamd == null) {
                statusUpdates_.send(null)
            } else {
                statusUpdates_.send(
                    QueueTotals(
                        "${stamd.position.toInt()}",
                        "${stamd.queueSize}"
                    )
                )
            }
        }
    }

    @Subscribe
    fun onShiftStarted(event: BusShiftStarted) {
        updateStandInfo()
    }

    @Subscribe
    fun onShiftEnded(event: BusShiftEnded) {
        updateStandInfo()
    }

    @Subscribe
    fun onBusStandsPositionChanged(event: BusStandsPositionChanged) {
        updateStandInfo()
    }

    @Subscribe
    fun onBusOrderUpdated(event: BusOrderUpdated) {

        // chanel 0 targets orders, 1 targets activeOrders and any other value targets
        // scheduledOrders. Only 0, 1 and 2 are re-sorted afterwards.
        val chanel = event.chanel
        // The rebuilt row keeps its new-order mark if its id is still in addedOrderIds.
        val orderb = toOrderItem(event.order, addedOrderIds.contains(event.order.orderNumber))

        // Inside this initializer `orders` still means the class property, because the local of
        // the same name is not in scope until the declaration ends.
        val orders = when (chanel) {
            0 -> orders
            1 -> activeOrders
            else -> scheduledOrders
        }

        // Nothing happens when the id is absent or the rebuilt row equals the stored one.
        orders.indexOfFirst { it.id == event.order.orderNumber }
            .takeIf { it != -1 && orderb != orders[it] }
            ?.let { indeks ->

                orders[indeks] = orderb

                when (chanel) {
                    0 -> applySortSetting(orders)
                    1 -> sortPreList(orders)
                    2 -> sortMyList(orders)
                }

                // The row is looked up again by equality after sorting to find where it moved.
                val idx = orders.indexOf(orderb)
                // If the row moved, the old index goes on callActions and the new one on
                // carActions. For example, moving from 3 to 0 emits (chanel, 3) then (chanel, 0).
                // If it stayed put, standActions gets the unchanged index.
                if (indeks != idx) {
                    callActions_.tryEmit(IndexedOrderItem(chanel, indeks, orderb))

                    carActions_.tryEmit(IndexedOrderItem(chanel, idx, orderb))
                } else {
                    standActions_.tryEmit(IndexedOrderItem(chanel, indeks, orderb))
                }
            }
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {

        // Cleared first so a later re-add is not treated as already tracked.
        addedOrderIds.remove(event.orderId)

        val chanel = event.chanel
        val orders = when (chanel) {
            0 -> orders
            1 -> activeOrders
            else -> scheduledOrders
        }
        // The index is taken before removal, so callActions reports the position the row held in
        // the list.
        orders.firstOrNull { it.id == event.orderId }?.let { order ->
            orders.indexOfFirst { it.id == event.orderId }
                .let { index ->
                    orders.remove(order)
                    callActions_.tryEmit(IndexedOrderItem(chanel, index, order))
                }
        }
    }

    @Subscribe
    fun onBusOrderAdded(event: BusOrderAdded) {

        val chanel = event.chanel
        val orderNumber = event.order.orderNumber
        // Rows arriving on chanel 0 or 1 are marked new; scheduled rows are not.
        val item = toOrderItem(event.order, (chanel == 0 || chanel == 1))

        val orders = when (chanel) {
            0 -> orders
            1 -> activeOrders
            else -> scheduledOrders
        }

        val idx = orders.indexOfFirst { it.id == item.id }
        // A row with the same id is removed first and its old index reported, so the list never
        // holds duplicates of an id.
        if (idx > -1) {
            orders[idx].let {
                orders.remove(it)
                callActions_.tryEmit(IndexedOrderItem(chanel, idx, it))
            }
        }
        orders.add(item)
        when (chanel) {
            0 -> applySortSetting(orders)
            1 -> sortPreList(orders)
            2 -> sortMyList(orders)
        }

        addedOrderIds.add(orderNumber)

        // Dispatching to the main thread defers the removal, so the id stays marked only until
        // that coroutine runs. Updates handled before then keep the new-order flag.
        scope.launch(Dispatchers.Main) {
            addedOrderIds.remove(orderNumber)
        }

        // The row's position after sorting is what carActions reports.
        val orderb = orders.indexOf(item)
        carActions_.tryEmit(IndexedOrderItem(chanel, orderb, item))

    }

    @Subscribe
    fun onBusGotStandsList(event: BusGotStandsList) {
        val list = event.list
        val currentStand = driverData.standsPosition

        val standAreas = mutableListOf<StandArea>()

        list.forEach {
                val coordinates = it.polygon.coordinates
                // Only the stand whose id matches the driver's current stand is marked. Its text
                // shows position and queue size, for example "2 | 5"; other stands show just their
                // queue size.
                val positionMark = currentStand.id == it.id
                val posMarkerText =
                    if (positionMark) "${currentStand.position.toInt()} | ${currentStand.queueSize}" else "${it.queueSize}"

                standAreas.add(
                    StandArea(
                        coordinates,
                        it.name,
                        posMarkerText,
                        positionMark
                    )
                )
            }

        // A read-only copy is sent so the channel holds a list the loop no longer writes to.
        val snapshot = standAreas.toList()
        scope.launch {
            standsChannel.send(snapshot)
        }
    }

    @Subscribe
    fun onBusDriverPlanActivated(event: BusDriverPlansActivated) {
        flags[0] = true
    }

    @Subscribe
    fun onBusDriverPlansGetActive(event: BusDriverPlansGetActive) {
        // The flag is recomputed from the event and the in-memory orders list, and queue totals
        // are refreshed only when the result is true.
        flags[0] = event.ws_activationInfo != null || orders.isNotEmpty()

        if (flags[0]) {
            updateStandInfo()
        }
    }

    @Subscribe
    fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
        // A connecting event leaves a GPS_ERROR in place; a disconnect always shows NETWORK_ERROR.
        if (event.isConnecting) {
            if (navigationEvents_.value != GpsNetworkStatus.GPS_ERROR) {
                navigationEvents_.value = GpsNetworkStatus.NETWORK_OK
            }
        } else {
            navigationEvents_.value = GpsNetworkStatus.NETWORK_ERROR
        }
    }

    @Subscribe
    fun onBusLocationNewBad(bad: BusLocationNewBad?) {

        if (navigationEvents_.value == GpsNetworkStatus.NETWORK_ERROR) return
        navigationEvents_.value = GpsNetworkStatus.GPS_ERROR
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {

        // The fix is stored even during a network error; only the status stays unchanged then.
        locationEvents_.value = event.locationPoint

        if (navigationEvents_.value != GpsNetworkStatus.NETWORK_ERROR) {
            navigationEvents_.value = GpsNetworkStatus.GPS_OK
        }
    }

    @Subscribe
    fun onBusOrdersDischargingChanged(changed: BusOrdersDischargingChanged?) {
        updateStandInfo()
    }

    private fun applySortSetting(list: LinkedList<OrderItem>) {
        // Lists of zero or one row need no sorting. Unknown sort names leave the order untouched.
        // The sorts used here are stable, so rows with equal keys keep their relative order.
        if (list.size < 2) return
        when (settingsDriver.ordersSortType) {
            "distance" -> {
                list.sortBy {
                    // Orders without a distance were given Double.MAX_VALUE in toOrderItem, so
                    // they sort last.
                    it.distanceToOrder
                }
            }
            "panic" -> {
                // Descending by panicDt, orders without one last.
                list.sortWith(Comparator { o1, o2 ->
                    compareValues(o2.panicDt, o1.panicDt)
                })
            }
            "panic-rev" -> {
                // Ascending by panicDt; compareValues ranks null lowest, so orders without one
                // come first.
                list.sortWith(Comparator { o1, o2 ->
                    compareValues(o1.panicDt, o2.panicDt)
                })
            }
        }
    }

    private fun sortMyList(list: LinkedList<OrderItem>) {
        if (list.size < 2) return
        // Ascending by reservation time, with null values first.
        list.sortWith(Comparator { o1, o2 ->
            compareValues(o1.timeIndicate, o2.timeIndicate)
        })
    }

    private fun sortPreList(list: LinkedList<OrderItem>) {
        if (list.size < 2) return
        // Compares the acceptTime of both items; a null acceptTime sorts that
        // item first.
        list.sortWith(Comparator { o1, o2 ->
            compareValues(o1.orderTime, o2.orderTime)
        })
    }

    /**
     * Unrecognised strings, including "distance", fall back to DISTANCE.
     */
    private fun parseSortType(s: String): SortMode = when(s) {
        "panic" -> SortMode.TIME_ASCENDING
        "panic-rev" -> SortMode.TIME_DESCENDING
        else -> SortMode.DISTANCE
    }

    private fun toOrderItem(order: RideOrder, isNewOrder: Boolean = false): OrderItem {
        // The start address prefers the first point's raw address and falls back to its
        // city-qualified info.
        val addressStart = order.addressPoints.firstOrNull()?.rawAddress ?: order.addressPoints[0].infoWithCityName
        // An end address exists only with two or more points. With more than two, the name is
        // prefixed with "..." to stand for the stops in between.
        val addressEnd = if (order.addressPoints.size > 1) {
            order.addressPoints.lastOrNull()?.rawAddress
                ?: order.addressPoints.lastOrNull()?.infoWithCityName
        } else {
            null
        }

        // The payment method, modifier text and bonus flag are each shown only when their config
        // switch is on or the order state is 3 or higher. Unknown payment strings become null.
        val paymentMethod = (if (config.pushEnabled || order.state >= 3) {
            when (order.paymentMethod) {
                "cash" -> PaymentMethod.CASH
                "credit_card" -> PaymentMethod.CARD
                "cashless" -> PaymentMethod.CONTRACTOR
                else -> null
            }
        } else {
            null
        })
        val mod = if (config.offlineModeEnabled || order.state >= 3) {
            order.modifierText
        } else {
            null
        }

        // Requires a price on the order, plus either rating enabled or state 3 or higher.
        val widget = order.price != null && (config.ratingEnabled || order.state >= 3)

        return OrderItem(
            id = order.orderNumber,
            distanceToPickup = order.distanceKmText,
            distanceToOrder = order.distanceKm ?: Double.MAX_VALUE,
            routeDistance = order.distanceText,
            time = if (order.tariffChanged == true) {
                // Time is only filled when tariffChanged is true. A reservation today shows just
                // "HH:mm". Other days use "dd MMM HH:mm" with dots removed and one leading zero
                // dropped, so "05 Mar 14:30" becomes "5 Mar 14:30".
                if (LocalDate.now().equals(order.reservationTime.toLocalDate())) {
                    DateTimeFormat.forPattern("HH:mm").print(order.reservationTime)
                        .replace(".", "")
                } else {
                    DateTimeFormat.forPattern("dd MMM HH:mm").print(order.reservationTime)
                        .replace(".", "").removePrefix("0")
                }
            } else {
                null
            },
            panicDt = order.endTime,
            timeIndicate = order.reservationTime,
            orderTime = order.acceptTime,
            paymentMethod = paymentMethod,
            startAddressLocation = order.addressPoints[0]?.latLng,
            startAddressName = addressStart,
            isStartAddressPickupPoint = order.addressPoints.firstOrNull()?.hasPickupPointFlag() ?: false,
            endAddressName = if (order.addressPoints.size > 2) {
                "...$addressEnd"
            } else {
                addressEnd
            },
            costModifier = mod,
            isShowCostModifierValue = config.chatEnabled,
            tariffName = order.baseTariff?.shortName,
            driverCost = order.discountText?.let { "$it ${config.currency}" },
            clientCost = order.priceLabel?.let { "$it ${config.currency}" },
            isBonusesApplied = widget,
            isNewOrder = isNewOrder
        )
    }
}
