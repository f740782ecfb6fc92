/*
 * Runs the driver's screen for one order: a map with the route and address markers, a header with
 * a countdown, an overrun timer or the running fare, ride time, distance and speed, and a menu of
 * order actions. Methods look the order up again in driverData.handler through orderId() instead
 * of caching it, so each refresh uses the latest stored state. Drawing the route is a round trip:
 * requestOrderRoute sends WSAddressGetRoute, and the answer comes back on the Otto bus in
 * onBusResultWSAddressGetRoute. Adding a stop chains WSAddressFindNearest, WSOrderEditRoute and a
 * new route request through further bus events. The interactor's ticker calls refreshOrderTimer,
 * which branches on order.state 2, 3 or any other value. The bus handlers only run between attach
 * and detach.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.google.android.gms.maps.model.LatLng
import com.aldera.lib.tariff.TaximeterFsmState
import com.aldera.lib.tariff.TaximeterInclusion
import com.squareup.otto.Subscribe
import app.coroutines.util.roundToTenth
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.MapPointSelector
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderArrived
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore
import ru.aldera.hivetaxidriverapp.geo.TrackingController
import ru.aldera.hivetaxidriverapp.geo.TripFare
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilderProvider
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.h.RouteListener
import ru.aldera.hivetaxidriverapp.ribs.h.RoutePresenter
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListDependency
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RouteModel
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.ParentComponent
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.status.GpsNetworkStatus
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.TimeUtils
import java.util.ArrayList
import java.util.Locale

/**
 * A frame layout bound to the interactor contract as viewModel, and also the map's ready callback,
 * so the first route request in onMapReady only fires after onAttachedToWindow has built the map
 * and the map reports ready.
 */
@SuppressLint("ViewConstructor")
class TaximeterHiveView(
    viewModel: TaximeterHiveInteractorContract,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<TaximeterHiveInteractorContract>(viewModel, parentViewGroup.context),
    CommonMapView.OnMapReadyCallback2 {
    /**
     * Visible only while getChatJoinedFlow emits true.
     */
    @BindView(R.id.iv_view_taximeter_hive_chat_badge)
    lateinit var chatBadgeImageView: AppCompatImageView
    @BindView(R.id.fl_view_taximeter_hive_chat_icon_layout)
    lateinit var chatButtonFrameLayout: FrameLayout
    /**
     * Null until onAttachedToWindow builds it; the bus handlers dereference it with !!, and the
     * bus is registered only after the map has been assigned.
     */
    private var mapView: CommonMapView? = null
    @BindView(R.id.iv_fragment_taximetr_hive_call_status)
    lateinit var mStatCall: ImageView
    /**
     * Made visible by updateStatusIndicators; nothing in this class hides it again.
     */
    @BindView(R.id.linear_layout_fragment_taximetr_hive_status_indicators)
    lateinit var mStatIndicators: View
    @BindView(R.id.iv_fragment_taximetr_hive_sms_status)
    lateinit var mStatSms: ImageView
    @BindView(R.id.toolbar_fragment_taximetr_hive)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.tv_fragment_taximetr_hive_status_subtitle)
    lateinit var mWorkHeader: TextView
    @BindView(R.id.tv_fragment_taximetr_hive_status_title)
    lateinit var mWorkHeaderUp: TextView
    /**
     * The action menu. onMenuClicked fills and opens it, several menu actions hide it before they
     * act, and toggleMenu hides it.
     */
    @BindView(R.id.owm_menu)
    lateinit var vMenu: View
    @BindView(R.id.owm_menu_rel)
    lateinit var vMenuRel: TextView
    @BindView(R.id.owm_menu_ride_items)
    lateinit var vMenuRideItems: View
    @BindView(R.id.owm_menu_cancel_order)
    lateinit var vMenuCancelButton: TextView
    @BindView(R.id.owm_menu_action)
    lateinit var vMenuActionButton: TextView
    @BindView(R.id.owm_button_delay)
    lateinit var vDelay: View
    @BindView(R.id.owm_ride_time)
    lateinit var vRideTime: TextView
    @BindView(R.id.owm_ride_dist)
    lateinit var vRideDist: TextView
    @BindView(R.id.iv_fragment_order_work_map_gps)
    lateinit var vConnectionState: ConnectionStateView
    @BindView(R.id.owm_ride_speed)
    lateinit var vRideSpeed: TextView
    /**
     * Shown only in refreshOrderTimer's fallback branch. States 2 and 3 hide it, and so does
     * updateRideInfo when no fare is available.
     */
    @BindView(R.id.owm_button_idle)
    lateinit var vIdleButton: View
    @BindView(R.id.owm_button_idle_icon)
    lateinit var vIdleIcon: ImageView
    @BindView(R.id.owm_button_idle_time)
    lateinit var vIdleTime: TextView
    @BindView(R.id.owm_address_type)
    lateinit var vAddressType: TextView
    @BindView(R.id.owm_address)
    lateinit var vAddress: TextView
    /**
     * Shows another in-progress order in state 2, found by findOtherAcceptedOrder; tapping it
     * opens that order through onReleaseOrderClicked.
     */
    @BindView(R.id.owm_rel_placement)
    lateinit var vReleaseOrderPlacement: View
    @BindView(R.id.owm_rel_adress_start)
    lateinit var vReleaseOrderAddress: TextView
    /**
     * Shown when the order's fixedOnly flag is set, hidden otherwise, by updateAddressViews.
     */
    @BindView(R.id.cont_name_disallow_contractor)
    lateinit var disallowContractor: LinearLayout


    override val layoutId = R.layout.fragment_order_work_map
    /**
     * The collaborators are taken from the application component once, when the view is
     * constructed, and kept for the view's lifetime.
     */
    private val apiProvider = (App.instance.getAppComponent() as AppComponent2).getNetwork()
    private val driverData = (App.instance.getAppComponent() as AppComponent2).getDriverState()
    private val appConfig = (App.instance.getAppComponent() as AppComponent2).getAppConfig()
    private val driverSettings = (App.instance.getAppComponent() as AppComponent2).getDriverSettings()
    private val locationMonitor = (App.instance.getAppComponent() as AppComponent2).getLocationMonitor()
    private val soundPlayer = (App.instance.getAppComponent() as AppComponent2).soundPlayer()
    private val bus = (App.instance.getAppComponent() as AppComponent2).eventBus()
    /**
     * Id returned by the last WSAddressFindNearest call in onAddPoint; onBusAddressFindNearest
     * drops any result whose id differs.
     */
    private var pendingRequestId: Int? = null
    /**
     * Written only by checkFarFromFirstPoint and read by onAddPoint right after it runs.
     */
    private var farFromPoint = false

    /**
     * Reads the id from the interactor on every call, so all lookups follow whatever order the
     * interactor holds.
     */
    private fun orderId(): Long = viewModel.orderId

    /**
     * Called by CommonMapView once the map is ready. It asks for the route and then keeps the
     * camera on the driver's position.
     */
    override fun onMapReady() {
        requestOrderRoute()

        // Before any route result arrives, showRoute uses the last network fix and following is
        // turned on; without a fix this step is skipped, and only the flow below moves the map.
        val locationFix = locationMonitor.getLastNetworkLocationData()
        if (locationFix != null) {
            mapView?.let {
                it.showRoute(locationFix)
                it.setFollowingEnabled()
            }
        }

        // Each later non-null fix from the interactor's location flow goes to showRoute; null
        // emissions are ignored.
        observe(viewModel.getLocationFlow()) { location: LocationFix? ->
            location?.let {
                mapView?.showRoute(it)
            }
        }
    }

    /**
     * Sets up the views, builds and inserts the map, starts the observers and only then registers
     * on the bus, so the bus handlers never see a missing map.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The initial visibility comes from isChatAvailable; the chat-joined observer below can
        // still reveal a hidden button later.
        chatButtonFrameLayout.visibility =
            if (viewModel.isChatAvailable()) View.VISIBLE else View.GONE
        chatButtonFrameLayout.setOnClickListener {
            viewModel.joinChat()
        }

        mWorkHeaderUp.gravity = Gravity.CENTER
        mWorkHeader.gravity = Gravity.CENTER
        mWorkHeader.typeface = Typeface.DEFAULT_BOLD
        // Two listener types are registered: ToolbarActionListener toggles the menu, and
        // ToolbarActionListener2 opens the calls screen.
        mToolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                toggleMenu()
            }
        })
        mToolbar.setActionIcon(R.drawable.ic_phone)
        mToolbar.setActionListener(object : Toolbar.ToolbarActionListener2 {
            override fun onAction() {
                // The calls screen opens only while the current activity is MainActivity;
                // otherwise the tap does nothing.
                if (Navigation.currentActivity() !is MainActivity)
                    return
                // The interactor's childRouter provides the builder for the calls component.
                val parent: CallsBuilderProvider = viewModel.childRouter
                val router =
                    parent.callsBuilder().build().let {
                        CallsRouter(it)
                    }.also { router ->
                        val interactor = router.interactor
                        interactor.withRouter(router)
                        interactor.onAttach()
                    }
                Navigation.push(router)
            }
        })

        // Fills the SMS and call icons and the address texts from the stored order before the
        // first tick arrives.
        updateStatusIndicators()
        updateAddressViews()

        val mapName = viewModel.selectedMapName
        mapView = CommonMapView.Builder(mapName).apply {
            // OSM and Yandex both use the interactor's tile URL, and Yandex also turns on a custom
            // title; any other map name gets neither setting.
            when (mapName) {
                "OSM" -> setOsmTileUrl(viewModel.tilesUrl)
                "Yandex" -> {
                    setOsmTileUrl(viewModel.tilesUrl)
                    setCustomTitle(true)
                }
            }

            // Registers this view as the ready callback, which leads to onMapReady and the first
            // route request.
            setNavigationMode(true)
            setOnMapReadyCallback(this@TaximeterHiveView)
        }.build(context)

        // add the map to its container
        findViewById<FrameLayout>(R.id.owm_mapadress_cont_maps).apply {
            // -1 is MATCH_PARENT for both width and height, so the map fills its container.
            addView(mapView, FrameLayout.LayoutParams(-1, -1))
        }
        // Each status first hides the connection indicator. The two error states then show it
        // again with argument 0 for GPS and 1 for network, and the OK states leave it hidden.
        observe(viewModel.getGpsStatus()) { status: GpsNetworkStatus ->
            when (status) {
                GpsNetworkStatus.GPS_ERROR -> {
                    vConnectionState.hide()
                    vConnectionState.showError(0)
                }
                GpsNetworkStatus.NETWORK_ERROR -> {
                    vConnectionState.hide()
                    vConnectionState.showError(1)
                }
                GpsNetworkStatus.GPS_OK -> vConnectionState.hide()
                GpsNetworkStatus.NETWORK_OK -> vConnectionState.hide()
            }
        }

        // Every tick redraws the timer or fare header through refreshOrderTimer.
        observe(viewModel.ticker) {
            refreshOrderTimer()
        }

        // A non-null trigger value forwards the current fares to the interactor through
        // notifyRideSelected; null values are ignored.
        observe(viewModel.getRefreshTrigger()) {
            if (it != null) {
                notifyRideSelected()
            }
        }

        // A joined chat reveals the chat button even if it started hidden; a false value only
        // hides the badge and never hides the button again.
        observe(viewModel.getChatJoinedFlow()){
             if (it && chatButtonFrameLayout.visibility == View.GONE) {
                 chatButtonFrameLayout.visibility = View.VISIBLE
             }
            chatBadgeImageView.visibility = if (!it) View.GONE else View.VISIBLE
        }

        // Registered last so that the @Subscribe handlers, which use mapView!!, cannot run before
        // the map exists.
        bus.register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering before super.onDetachedFromWindow stops bus events from reaching a
        // detached view.
        bus.unregister(this)

        super.onDetachedFromWindow()
    }

    /**
     * Third step of adding a stop: takes the nearest-address answer to the request sent by
     * onAddPoint and appends one address to the route.
     */
    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        // Only the answer to this view's own pending request is used; answers to other requests
        // are ignored.
        if (pendingRequestId != event.requestId) {
            return
        }
        // If the order is no longer stored, the screen is closed and nothing is added.
        val order = driverData.handler.getOrder(orderId()) ?: run {
            viewModel.closeScreen()
            return
        }
        val list: List<WS_Address>? = event.result
        // A null or empty answer falls back to MapPointSelector, which turns the driver's current
        // LatLng into an address and passes it to the callback, which appends it.
        if (list == null || list.size == 0) {
            val mapSelector = MapPointSelector.create(object : MapPointSelector.AddressCallback {
                override fun onAddressReady(wsAddress: WS_Address) {
                    addAddressToRoute(order, wsAddress)
                }
            })
            mapSelector.onPointSelected(locationMonitor.getLatLng())
        } else {
            // With one or more candidates, the first one (defaultIndex 0) is appended.
            val address = list[defaultIndex]
            addAddressToRoute(order, address)
        }
    }

    /**
     * Appends address to a copy of the order's route and sends the whole list with
     * WSOrderEditRoute; the server's reply arrives as BusOrderEditRoute.
     */
    private fun addAddressToRoute(order: RideOrder, address: WS_Address) {
        address.apply {
            // The address object itself is changed: its city and region names are cleared before
            // it is appended.
            cityName = null
            regionShortName = null
            regionName = null
            cityShortName = null
            // Copying leaves the order's stored list unchanged; for a route [A, B] the request
            // carries [A, B, address].
            val routeList: ArrayList<WS_Address> = ArrayList(order.route.route)
            routeList.add(this)
            WSOrderEditRoute.request(orderId(), routeList)
        }
    }

    /**
     * Fourth step: after a successful route edit, the distance check is run again and a new route
     * is requested; an edit that reports an error changes nothing here.
     */
    @Subscribe
    @Suppress("unused")
    fun onBusOrderEditRoute(event: BusOrderEditRoute) {
        if (event.error != null) {
            return
        }
        checkFarFromFirstPoint()
        requestOrderRoute()
    }

    @Suppress("unused")
    @Subscribe
    fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        val result = event.result
        val order = driverData.handler.getOrder(orderId())
        // A null or empty result, or a missing order, leaves the map as it is.
        if (result == null || result.size == 0 || order == null) {
            return
        }
        val arrayList = ArrayList<LatLng>()
        // Outside state 4 the first segment is drawn on its own in button_primary. In state 4
        // every segment goes into the single dark polyline below.
        if (order.state != 4) {
            val points = result[defaultIndex].points
            if (points != null && points.size != 0) {
                for (pointPair in points) {
                    // Each point pair holds longitude at index 0 and latitude at index 1, so they
                    // are swapped into LatLng(latitude, longitude).
                    arrayList.add(LatLng(pointPair[1]!!, pointPair[0]!!))
                }
            }
            mapView!!.applyMapStyle(RouteModel(arrayList, R.color.button_primary))
            // Removes the first segment from the event's own list so the loop below skips it, and
            // clears the list so it can be reused.
            result.removeAt(defaultIndex)
            arrayList.clear()
        }
        // All remaining segments are joined into one point list, so they draw as one continuous
        // bg_blak polyline.
        for (info in result) {
            val points = info.points
            if (points != null && points.size != 0) {
                for (pointPair in info.points) {
                    arrayList.add(LatLng(pointPair[1]!!, pointPair[0]!!))
                }
            }
        }
        mapView!!.applyMapStyle(RouteModel(arrayList, R.color.bg_blak))
        val markers = ArrayList<AddressMarkerModel>()
        // Only address points with coordinates get a marker; a null or empty display name is
        // replaced by the navi_null_adress_value string.
        for (place in order.addressPoints) {
            if (place != null && place.getLatLng() != null) {
                var addressName: String? = place.getDisplayName()
                if (addressName == null || addressName.isEmpty()) {
                    addressName = resources.getString(R.string.navi_null_adress_value)
                }
                val latLng: LatLng = place.getLatLng()
                markers.add(AddressMarkerModel(addressName!!, latLng))
            }
        }
        mapView!!.showMarkers(markers)
        // After redrawing, the camera goes back to the last network fix when there is one, and
        // following is turned on either way.
        val locationFix = locationMonitor.getLastNetworkLocationData()
        if (locationFix != null) {
            mapView!!.showRoute(locationFix)
        }
        mapView!!.setFollowingEnabled()
    }

    /**
     * Updates for other orders are ignored; for this order the status icons and address texts are
     * refreshed.
     */
    @Subscribe
    fun onBusUpdateOrder(event: BusOrderUpdated) {
        if (event.order.orderNumber == orderId()) {
            updateStatusIndicators()
            updateAddressViews()
        }
    }

    /**
     * Outside state 4 it shows the first address. In state 4 it shows every later address, one per
     * line.
     */
    private fun updateAddressViews() {
        val order = driverData.handler.getOrder(orderId())
        if (order != null) {
            disallowContractor.visibility = if (order.fixedOnly) View.VISIBLE else View.GONE
            val places = order.addressPoints
            // The text is infoWithCityName when it is present, otherwise getDisplayName.
            if (order.state != 4) {
                vAddressType.setText(R.string.work_map_adr_start)
                val place = places[defaultIndex]

                vAddress.text = place.infoWithCityName ?: place.getDisplayName()
            } else {
                vAddressType.setText(R.string.work_map_arr_adr)
                // With a single address point there is no later stop to list, so a fixed string is
                // shown instead.
                if (places.size == 1) {
                    vAddress.setText(R.string.address_not_cauldron)
                } else {
                    val list = ArrayList<String?>()
                    // Skips index 0; with points [A, B, C] the text is B and C on two lines.
                    for (index in 1 until places.size) {
                        val place = places[index]
                        val s: String? = place.infoWithCityName ?: place.getDisplayName()
                        list.add(s)
                    }
                    vAddress.text = TextUtils.join("\n", list)
                }
            }
        }
    }

    /**
     * Called on each tick. States 2 and 3 show a countdown to reservationTime, or the time past
     * it, in the header; any other state shows the fare through updateRideInfo.
     */
    private fun refreshOrderTimer() {
        val order = driverData.handler.getOrder(orderId())
        if (order == null) {
            return
        }
        when (order.state) {
            2 -> {
                vIdleButton.visibility = View.GONE
                vDelay.visibility = View.GONE
                order.startTime?.let {
                    // Integer division to seconds means the delay button appears once less than
                    // one whole second is left before startTime: 90 s left hides it, 0.8 s left
                    // gives 0 and shows it.
                    vDelay.visibility =
                        if ((it.millis - TimeUtils.instance.currentMillis) / 1000 > 0) View.GONE else View.VISIBLE

                }
                val now = TimeUtils.instance.currentMillis
                val timeIndicate = order.reservationTime
                // Whole seconds until reservationTime. 125 s ahead shows "02:05" in text_good; 30
                // s past gives -30, and setIdleTime(30) shows "00:30" in text_danger.
                val mills = (timeIndicate.millis - now) / 1000
                if (mills > 0) {
                    resources.getString(R.string.order_work_time_to_go).also(::setWorkHeaderUpText)
                    ContextCompat.getColor(context, R.color.text_good).let {
                        setWorkHeaderUpColor(it)
                        mWorkHeader.setTextColor(it)
                    }
                    setIdleTime(mills)
                } else {
                    setIdleTime(-mills)
                    resources.getString(R.string.order_work_time_delay).also(::setWorkHeaderUpText)
                    ContextCompat.getColor(context, R.color.text_danger).let {
                        setWorkHeaderUpColor(it)
                        setWorkHeaderColor(it)
                    }
                }
            }
            // The same countdown as state 2 with no delay button; the title switches from
            // order_work_free_idle to order_work_paid_idle once reservationTime has passed.
            3 -> {
                vIdleButton.visibility = View.GONE
                vDelay.visibility = View.GONE
                val timeIndicate = order.reservationTime
                val mills = (timeIndicate.millis - TimeUtils.instance.currentMillis) / 1000
                if (mills > 0) {
                    ContextCompat.getColor(context, R.color.text_good).let {
                        setWorkHeaderUpColor(it)
                        setWorkHeaderColor(it)
                    }
                    setIdleTime(mills)
                    setWorkHeaderUpResource(R.string.order_work_free_idle)
                } else {
                    setIdleTime(-mills)
                    setWorkHeaderUpResource(R.string.order_work_paid_idle)
                    ContextCompat.getColor(context, R.color.text_danger).let {
                        setWorkHeaderUpColor(
                            it
                        )
                        setWorkHeaderColor(it)
                    }
                }
            }
            else -> {
                // In any other state the fare header and idle button are shown, and so is a
                // shortcut to another order in state 2 when there is one.
                vDelay.visibility = View.GONE
                vIdleButton.setVisibility(View.VISIBLE)
                updateRideInfo()
                val otherOrder = findOtherAcceptedOrder(orderId())
                if (otherOrder != null) {
                    vReleaseOrderPlacement.setVisibility(View.VISIBLE)
                    vReleaseOrderAddress.setText(otherOrder.firstAddress)
                } else {
                    vReleaseOrderPlacement.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Returns the first in-progress order whose number differs from orderId and whose state is 2,
     * or null if there is none; the loop runs under this view's monitor.
     */
    private fun findOtherAcceptedOrder(orderId: Long): RideOrder? {
        synchronized(this) {
            val ordersList = driverData.handler
            val orders: List<RideOrder> = ordersList.getInProgressOrders()
            for (order in orders) {
                if (order.orderNumber != orderId && order.state == 2)
                    return order
            }
            return null
        }
    }

    /**
     * Fills the fare header, ride time, distance and speed; it does nothing unless the order is in
     * state 4 and has a tariff.
     */
    private fun updateRideInfo() {
        val order = driverData.handler.getOrder(orderId())
        if (order == null || order.state != 4 || order.tariff == null) {
            return
        }
        var result = order.fare.get()
        val errorResult = order.continuationFare.get()
        try {
            // When showExtended is set and a continuation fare exists, that fare is shown instead
            // of the main one.
            if (order.showExtended && errorResult != null) {
                result = errorResult
            }
            // With no fare yet, the header shows the ftx_title string and the idle button is
            // hidden, and time, distance and speed are left as they were.
            if (result == null) {
                setWorkHeaderText(resources.getString(R.string.ftx_title))
                vIdleButton.visibility = View.GONE
                return
            }
            // Sum
            val sum = result.calculateAmount(order).toFloat()
            // Below 1000 the fractional part is shown as a superscript: 123.45 renders as "123"
            // with "45" raised. The sum is rounded to whole kopecks first. From 1000
            // upward the sum is rounded to a whole number: 1234.5 becomes 1235.
            if (sum < 1000) {
                // Rounding happens before the split, so 999.996 becomes 100000 kopecks and renders
                // as "1000" with "00" raised.
                val cents = Math.round(sum * 100)
                val sub = cents % 100
                val s = String.format((cents / 100).toString() + "<sup><small><u>%02d</u></small></sup>", sub)
                setWorkHeaderText(Html.fromHtml(s))
            } else {
                val finalSum = (sum + 0.5f).toInt()
                setWorkHeaderText("" + finalSum)
            }
            // The 40sp size is applied after either number format.
            mWorkHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)

            // Time
            val time = TimeUtils.instance.currentMillis
            val changeStatusTime = order.arrivalTime
            // Elapsed seconds since arrivalTime. 3725 s gives hours 1, minutes 2, seconds 5, shown
            // "1:02:05"; 125 s gives "2:05", with minutes not padded when there are no hours.
            val seconds = (time - changeStatusTime.millis) / 1000
            var minutes = (seconds / 60).toInt()
            val secs = (seconds % 60).toInt()
            val hours = minutes / 60
            if (hours > 0) {
                minutes %= 60
            }
            val minutesStr = if (minutes < 10) "0$minutes" else "$minutes"
            val secondsStr = if (secs < 10) "0$secs" else "$secs"
            val timeStr: String
            timeStr = if (hours > 0) {
                "$hours:$minutesStr:$secondsStr"
            } else {
                "$minutes:$secondsStr"
            }
            vRideTime.text = timeStr

            // Distance
            vRideDist.text = (result.tripState.totalDistance / 1000f).roundToTenth()

            // Speed
            val location = locationMonitor.getLastLocation()
            // The speed is truncated to an integer before scaling: 13.9 becomes 13, and 13 * 3600
            // / 1000 gives 46; with no location it shows 0.
            val speed = if (location != null) {
                location.speed.toInt() * 3600 / 1000
            } else 0
            vRideSpeed.text = String.format(Locale.getDefault(), "%d", speed)
            // The idle button is updated from the same fare that was chosen for the header.
            updateIdleButton(result)
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so the updates after the failing step are
            // skipped for this tick only.
            e.printStackTrace()
        }

    }

    /**
     * Uses the main fare's FSM inclusion: positive freeTime opens the order screen with that time;
     * otherwise it reactivates the taximeters. With no fare, state or inclusion, nothing happens.
     */
    @OnClick(R.id.owm_button_idle)
    fun onIdleClicked() {
        val order = driverData.handler.getOrder(orderId())
        if (order != null) {
            val finish = order.fare.get()
            val state: TaximeterFsmState? = finish?.fsmState
            val inclusion: TaximeterInclusion? = state?.inclusion
            if (inclusion != null) {
                val freeTime: Long = inclusion.freeTime
                if (freeTime > 0) {
                    viewModel.showOrder(freeTime)
                } else {
                    // Both the main and the continuation taximeters are looked up in
                    // TaximeterStore by the order's titles, and each one found is activated; then
                    // the header is refreshed at once.
                    val mainTaximeter: TrackingController? =
                        TaximeterStore.getInstance().getTaximeter(order.getOrderTitle())
                    mainTaximeter?.setActive(true)
                    val regularContinuationTaximeter: TrackingController? =
                        TaximeterStore.getInstance().getTaximeter(order.getContinuationTitle())
                    regularContinuationTaximeter?.setActive(true)
                    updateRideInfo()
                }
            }
        }
    }

    /**
     * Builds the waypoint list for WSAddressGetRoute: the driver's last location first (except in
     * state 4), then each address point that has coordinates, in order. The reply is handled by
     * onBusResultWSAddressGetRoute.
     */
    private fun requestOrderRoute() {
        val order = driverData.handler.getOrder(orderId())
        if (order != null) {
            val arrayList: ArrayList<GpsPosition> = ArrayList()
            // In state 4 no current location is added, so the route starts at the first address
            // point.
            if (order.state != 4) {
                val location = locationMonitor.getLastLocation()
                if (location != null) {
                    arrayList.add(GpsPosition(location.latitude, location.longitude))
                }
            }
            for (addressPoint in order.addressPoints) {
                val latLng = addressPoint.getLatLng()
                if (latLng != null) {
                    arrayList.add(GpsPosition(latLng.latitude, latLng.longitude))
                }
            }
            // The request is sent even when the list is empty, for example with no location and no
            // coordinates.
            WSAddressGetRoute.request(arrayList)
        }
    }

    /**
     * Sets the SMS and call icons from the order; in state 4 it returns early and leaves them as
     * they were.
     */
    private fun updateStatusIndicators() {
        val order = driverData.handler.getOrder(orderId())
        if (order == null || order.state == 4) {
            return
        }
        mStatIndicators.visibility = View.VISIBLE
        setSmsStatusIcon(R.drawable.sms_disabled_vector)
        // requestId is read as an integer: 1 or 2 shows the sent icon, 3 the delivered icon, and
        // any other value the not-sent icon.
        when (Integer.valueOf(order.requestId.toString())) {
            1, 2 -> setSmsStatusIcon(R.drawable.sms_sent_vector)
            3 -> setSmsStatusIcon(R.drawable.sms_delivered_vector)
            else -> {
                setSmsStatusIcon(R.drawable.sms_not_sent_vector)
            }
        }
        // selectedIndex -1 shows the never-called icon, 0 the success icon, and any other value
        // the failed icon.
        when (order.selectedIndex) {
            -1 -> setCallStatusIcon(R.drawable.call_never_vector)
            0 -> setCallStatusIcon(R.drawable.call_success_vector)
            else -> {
                setCallStatusIcon(R.drawable.call_failed_vector)
            }
        }
    }

    private fun setSmsStatusIcon(iconResource: Int) {
        mStatSms.setImageResource(iconResource)
    }

    private fun setCallStatusIcon(iconResource: Int) {
        mStatCall.setImageResource(iconResource)
    }

    /**
     * Opens the ride-info screen through the interactor.
     */
    @OnClick(R.id.owm_button_delay)
    fun onDelayClicked() {
        viewModel.showRideInfo()
    }

    @OnClick(R.id.owm_menu_cancel_order)
    fun onCancelOrderClicked() {
        vMenu.visibility = View.GONE
        // With a network error the decline is not sent; only a long toast is shown.
        if (viewModel.isNetworkError()) {
            Toast.makeText(
                Navigation.getAppContext(),
                R.string.message_network_not_available,
                Toast.LENGTH_LONG
            ).show()
            return
        }
        viewModel.declineOrder()
    }

    /**
     * Inverts the stored flag and sends the new value with WSMethodOrdersDischarging, so two taps
     * return it to where it started.
     */
    @OnClick(R.id.owm_menu_rel)
    fun onExemptClicked() {
        vMenu.visibility = View.GONE
        driverSettings.setFlag(!driverSettings.isFlag())
        WSMethodOrdersDischarging.request(driverSettings.isFlag())
    }

    @OnClick(R.id.owm_menu_hide_navigation)
    fun onHideNavigationClick() {
        // Sets taximeter mode to 0, then asks MainRouter, found by its class simple name, to show
        // this order; if it isn't on the stack, only the mode changes.
        driverSettings.setTaximeterMode(0)
        val router = Navigation.findRouter(MainRouter::class.java.simpleName)
        if (router != null) {
            (router as MainRouter).interactor.showOrder(orderId())
        }
    }

    @OnClick(R.id.owm_menu_edit_route)
    fun onEditRoute() {
        val order = driverData.handler.getOrder(orderId()) ?: return
        val dependency: EditAddressListDependency = viewModel.childRouter
        // Whether the address list can be edited comes from isDriverAllowModifyPickup in the app
        // config.
        val allowModifyPickup = appConfig.isDriverAllowModifyPickup
        val id = order.baseTariff.id
        val list = order.route.route as ArrayList<WS_Address>

        // Saving sends the edited list with WSOrderEditRoute and closes the editor, so the redraw
        // follows through onBusOrderEditRoute. Cancelling only closes it.
        val callback = object : EditAddressListInteractor.EditAddressListCallback {
            override fun onEditCancelled() {
                Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
            }

            override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
                WSOrderEditRoute.request(orderId(), editedAddressesList)
                Navigation.detachByTag(EditAddressListRouter::class.java.simpleName)
            }
        }
        // The child component gets the base tariff id and the order's current route list to edit.
        val component = dependency.editAddressListBuilder()
            .setEditable(allowModifyPickup)
            .setAddressId(id)
            .setAddresses(list)
            .setCallback(callback)
            .build()
        val router = EditAddressListRouter(component)
        router.interactor.apply {
            withRouter(router)
            onAttach()
        }
        Navigation.push(router)
    }

    /**
     * Runs the main menu action for the order's state. It needs both network and location, and a
     * missing location opens the location settings check instead.
     */
    @OnClick(R.id.owm_menu_action)
    fun onActionClicked() {
        vMenu.visibility = View.GONE
        val order = driverData.handler.getOrder(orderId())
        if (order != null) {
            if (viewModel.isNetworkError()) {
                Toast.makeText(
                    Navigation.getAppContext(),
                    R.string.message_network_not_available,
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            if (!viewModel.isLocationAvailable()) {
                viewModel.checkLocationSettings()
                return
            }
            when (order.state) {
                2 -> {
                    // In state 2 arrival is reported only when isNearFirstPoint is true; otherwise
                    // a long toast tells the driver they are too far.
                    if (order.isNearFirstPoint()) {
                        WSOrderArrived.request(orderId())
                    } else {
                        Toast.makeText(context, R.string.you_are_so_far, Toast.LENGTH_LONG).show()
                    }
                }
                3 -> {
                    // In state 3 the underway request is sent and the start-ride sound is played
                    // at once, without waiting for the server's reply.
                    WSOrderUnderway.request(orderId())
                    soundPlayer.playStartRideSound()
                }
                4 -> {
                    // Если заказ уже остановлен и таксометр еще не действует
                    if (order.tariff == null) {
                        viewModel.closeScreen()
                        return
                    }
                    // In state 4 RoutePresenter decides the next step and reports it through one
                    // of the callbacks below.
                    RoutePresenter().updateState(object : RouteListener {
                        override fun onLocationLost() {
                            Toast.makeText(
                                context,
                                R.string.message_gps_not_available,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        override fun onOrderPending() {
                            viewModel.openMenu()
                        }

                        // With no next order, the flag is cleared and false is sent with
                        // WSMethodOrdersDischarging, then the current fares are forwarded through
                        // notifyRideSelected.
                        override fun onNoOrder() {
                            driverSettings.setFlag(false)
                            WSMethodOrdersDischarging.request(false)
                            notifyRideSelected()
                        }

                        // The order named by the presenter is looked up, not this screen's order;
                        // if it is missing or has no tariff, the screen closes.
                        override fun resumeOrder(orderId: Long, asPlaff: Boolean) {
                            val resumedOrder = driverData.handler.getOrder(orderId)
                            // Если заказ уже завершён и таксометр больше не действует, то в путь не едем и закрываем экран
                            if (resumedOrder?.tariff == null) {
                                viewModel.closeScreen()
                            } else {
                                viewModel.routeToOrder(orderId, asPlaff)
                            }
                        }
                    }, orderId())
                }
            }
        }
    }

    /**
     * Forwards the main fare and the continuation fare to the interactor, only once the order has
     * a tariff and a main fare.
     */
    private fun notifyRideSelected() {
        val order = driverData.handler.getOrder(orderId()) ?: return

        if (order.tariff != null) {
            val main = order.fare.get()
            val reg = order.continuationFare.get()
            // If nextTariff is set, the continuation fare must already exist too; otherwise
            // nothing is sent. With no nextTariff, reg may be null.
            if (main != null && (order.nextTariff == null || reg != null)) {
                viewModel.onRideSelected(orderId(), main, reg)
            }
        }
    }

    /**
     * Opens the order status screen through the interactor.
     */
    @OnClick(R.id.owm_menu_details)
    fun onMenuDetailsClicked() {
        viewModel.showOrderStatus()
    }

    /**
     * First step of adding a stop: the request is sent only when the driver is more than 150 m
     * from the route's last point.
     */
    @OnClick(R.id.owm_menu_add_point)
    fun onAddPoint() {
        vMenu.visibility = View.GONE
        checkFarFromFirstPoint()
        if (!farFromPoint) {
            return
        }
        // checkFarFromFirstPoint leaves farFromPoint false without a last known location, so
        // reaching this line implies one was available.
        val location = locationMonitor.getLastLocation()!!
        // The returned id is saved so that onBusAddressFindNearest accepts only this answer.
        pendingRequestId = WSAddressFindNearest.request(
            location.latitude,
            location.longitude
        )
    }

    /**
     * Sets farFromPoint to whether the last known location is more than 150 m from the last
     * address point. A missing point, missing coordinates or missing location set it false; a
     * missing order closes the screen and leaves it unchanged.
     */
    private fun checkFarFromFirstPoint() {
        val order = driverData.handler.getOrder(orderId()) ?: run {
            viewModel.closeScreen()
            return
        }
        val addressPoints = order.addressPoints
        // Measures against the last entry of addressPoints, not the first.
        val lastAddressPoint = addressPoints[addressPoints.size - 1]
        val addressPoint = lastAddressPoint.addressPoint
        if (addressPoint == null) {
            farFromPoint = false
            return
        }
        val point = addressPoint.point
        if (point == null) {
            farFromPoint = false
            return
        }
        val coords = point.coordinates
        // The coordinates are stored longitude first, so index 1 is latitude.
        val toLng = coords[0].toDouble()
        val toLat = coords[1].toDouble()
        val lastKnownLocation = locationMonitor.getLastLocation()
        if (lastKnownLocation == null) {
            farFromPoint = false
            return
        }
        val results = FloatArray(1)
        Location.distanceBetween(
            toLat,
            toLng,
            lastKnownLocation.latitude,
            lastKnownLocation.longitude,
            results
        )
        // Location.distanceBetween writes meters to results[0]; 150 m exactly counts as near, 151
        // m as far.
        farFromPoint = results[0] > 150
    }

    /**
     * Fills and opens the menu: the action label follows the state, the cancel item depends on
     * timing, and the ride items appear only in state 4.
     */
    @OnClick(R.id.owm_button_menu)
    fun onMenuClicked() {
        val order = driverData.handler.getOrder(orderId())
        if (order != null) {
            when (order.state) {
                2 -> vMenuActionButton.setText(R.string.work_map_wait)
                3 -> vMenuActionButton.setText(R.string.work_map_work)
                else ->
                    vMenuActionButton.setText(R.string.work_map_done)
            }

            var cancel = false
            val currentOrder = driverData.handler.getOrder(orderId())

            // In state 2, cancelling is offered only when sentOnline is true; in states other than
            // 2 and 3 it is never offered.
            if (currentOrder != null && currentOrder.state == 2 && currentOrder.sentOnline == true) {
                cancel = true
            } else if (currentOrder != null && currentOrder.state == 3) {
                // getDriverWaitingRejectSeconds is the setting in minutes × 60, so × 1000
                // gives ms; cancelling is allowed once the current time is past timeIndicate plus
                // that. For example, a 5-minute setting adds 300000 ms.
                val rejectInterval = appConfig.getDriverWaitingRejectSeconds() * 1000
                val timeIndicate = currentOrder.reservationTime
                // Strictly after reservationTime plus the interval; at exactly that moment
                // cancelling is still hidden.
                cancel = timeIndicate.millis + rejectInterval < TimeUtils.instance.currentMillis
            }
            vMenuCancelButton.visibility = if (cancel) View.VISIBLE else View.GONE
            vMenuRideItems.visibility = if (order.state == 4) View.VISIBLE else View.GONE
            // The release item's color is set again from the theme each time the menu opens.
            vMenuRel.setTextColor(context.parseColor(R.attr.color_text_primary))
            vMenu.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the order-work screen for the other order found by findOtherAcceptedOrder; if that
     * order is gone by the time of the tap, nothing happens.
     */
    @OnClick(R.id.owm_rel_placement)
    fun onReleaseOrderClicked() {
        val order = findOtherAcceptedOrder(orderId())
        if (order != null) {
            val componentBuilder: ParentComponent = viewModel.childRouter
            val orderNumber = order.orderNumber
            val component = componentBuilder.orderWorkBuilder().setOrderId(orderNumber).build()

            // The router is wired to its interactor and attached before it is pushed, as on the
            // other child screens.
            val router: OrderWorkRouter = OrderWorkRouter(component).also { router ->
                val interactor = router.interactor
                interactor.withRouter(router)
                interactor.onAttach()
            }
            Navigation.push(router)
        }
    }

    private fun setWorkHeaderText(text: CharSequence?) {
        mWorkHeader.text = text
    }

    private fun setWorkHeaderColor(color: Int) {
        mWorkHeader.setTextColor(color)
    }

    /**
     * Both setters for the upper title also make it visible; nothing in this class hides it again.
     */
    private fun setWorkHeaderUpResource(textRes: Int) {
        mWorkHeaderUp.setText(textRes)
        mWorkHeaderUp.visibility = View.VISIBLE
    }

    private fun setWorkHeaderUpText(text: String?) {
        mWorkHeaderUp.text = text
        mWorkHeaderUp.visibility = View.VISIBLE
    }

    private fun setWorkHeaderUpColor(color: Int) {
        mWorkHeaderUp.setTextColor(color)
    }

    /**
     * Orange background, play icon and white text when changeCount is 3; otherwise white
     * background, idle icon and black text. A totalTime of zero or less hides the time and resets
     * the icon.
     */
    private fun updateIdleButton(fare: TripFare) {
        vIdleButton.setBackgroundResource(if (fare.changeCount == 3) R.drawable.round_button_orange else R.drawable.round_button_white)
        val totalMillis = fare.totalTime
        if (totalMillis > 0) {
            vIdleTime.visibility = View.VISIBLE
            if (fare.changeCount == 3) {
                vIdleIcon.setImageResource(R.drawable.icon_play)
                vIdleTime.setTextColor(Color.WHITE)
            } else {
                vIdleIcon.setImageResource(R.drawable.icon_idle_b)
                vIdleTime.setTextColor(Color.BLACK)
            }
            // A finished fare shows its duration; otherwise it shows totalTime. Both are in
            // milliseconds and cut to whole seconds, e.g. 65400 ms gives 65 s.
            if (fare.finished) {
                vIdleTime.text =
                    TimeUtils.instance.formatSecondsAsClock((fare.duration / 1000).toInt())
            } else {
                vIdleTime.text =
                    TimeUtils.instance.formatSecondsAsClock((totalMillis / 1000).toInt())
            }
        } else {
            vIdleTime.visibility = View.GONE
            vIdleIcon.setImageResource(R.drawable.icon_idle_b)
        }
    }

    /**
     * Formats a number of seconds into the header, with values below zero shown as zero.
     */
    private fun setIdleTime(time: Long) {
        var time = time
        if (time < 0) {
            time = 0
        }
        // 3725 s gives "01:02:05"; 125 s has no hours and gives "02:05"; -10 is clamped and gives
        // "00:00".
        val hours = time / 3600
        val minutes = time / 60 % 60
        val seconds = time % 60
        val timeStr: String = if (hours != 0L) {
            String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
        setWorkHeaderText(timeStr)
    }

    fun toggleMenu() {
        // This toggle only closes the menu. When the menu is closed, it leaves for the orders
        // instead of opening the menu.
        if (vMenu.visibility == View.VISIBLE) {
            vMenu.visibility = View.GONE
        } else {
            viewModel.routeByOrders()
        }
    }

    companion object {

        /**
         * The index of the element used as "first" throughout: the first route segment, the first
         * nearest-address candidate and the pickup address point.
         */
        const val defaultIndex = 0
    }
}
