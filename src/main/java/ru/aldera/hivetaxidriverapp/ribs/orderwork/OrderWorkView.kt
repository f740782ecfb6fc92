/*
 * Renders the screen for an order in progress: it binds the layout's views, fills them from the
 * interactor's current order, and keeps them refreshed from the interactor's flows. On attach it
 * sets up the toolbar and the sliding bottom panel, builds a new map view, then observes GPS and
 * network state, order updates, a timer flow and chat-joined state. Each timer emission re-renders
 * the countdown and counts down toward enabling the action button through acceptPending. Once the
 * map reports ready, renderRoute draws the route parts and address markers. Nearly every handler
 * calls viewModel.closeOrder() when viewModel.order is null, so a missing order always ends the
 * screen instead of rendering.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.google.android.gms.maps.model.LatLng
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.coroutines.util.roundHalfUp
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.data.AddressItem
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RouteModel
import ru.aldera.hivetaxidriverapp.ribs.navigation.NavigationHelper
import ru.aldera.hivetaxidriverapp.ribs.orderwork.status.OrderWorkState
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView
import ru.aldera.hivetaxidriverapp.ribs.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

/**
 * The view is built in code from the interactor and its parent group rather than from XML, so
 * lint's check for the standard view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class OrderWorkView(
    viewModel: OrderWorkInteractorApi,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<OrderWorkInteractorApi>(viewModel, parentViewGroup.context), CommonMapView.OnMapReadyCallback2 {

    override val layoutId: Int = R.layout.fragment_order_work

    // Views
    @BindView(R.id.order_info_dt_support1)
    lateinit var orderInfoDtSupport1: TextView
    @BindView(R.id.order_info_dt_support2)
    lateinit var orderInfoDtSupport2: ImageView
    @BindView(R.id.order_info_dt_supply_distance)
    lateinit var orderInfoDtSupplyDistance: TextView
    @BindView(R.id.order_info_cost)
    lateinit var orderInfoCost: LinearLayout
    @BindView(R.id.order_info_address_list)
    lateinit var orderInfoAddressList: LinearLayout
    @BindView(R.id.cost_default)
    lateinit var costDefault: TextView
    @BindView(R.id.cost_taximetr)
    lateinit var costTaximetr: LinearLayout
    @BindView(R.id.io_track_distance_km)
    lateinit var ioTrackDistanceKm: TextView
    /**
     * Holds the cost modifier text, filled only when renderInternal decides the modifier block is
     * visible.
     */
    @BindView(R.id.valye_add)
    lateinit var valyeAdd: TextView
    @BindView(R.id.io_track_distance)
    lateinit var ioTrackDistance: TextView
    /**
     * Visible only for orders where isNotCash() is true.
     */
    @BindView(R.id.i_o_beznal)
    lateinit var IOBeznal: LinearLayout
    @BindView(R.id.cont_track_distance)
    lateinit var contTrackDistance: LinearLayout
    @BindView(R.id.cont_has_preorder_time)
    lateinit var contHasPreorderTime: LinearLayout
    @BindView(R.id.io_pre_time)
    lateinit var ioPreTime: TextView
    /**
     * Follows chatJoinedFlow: visible while joined, gone otherwise.
     */
    @BindView(R.id.iv_view_order_work_chat_badge)
    lateinit var chatBadgeImageView: AppCompatImageView
    /**
     * Its background shows whether acceptPending is set; clicks are ignored until it is.
     */
    @BindView(R.id.order_work_action_button)
    lateinit var orderWorkActionButton: TextView
    @BindView(R.id.order_work_cancel_button)
    lateinit var orderWorkCancelButton: TextView
    @BindView(R.id.order_work_info_progressbar)
    lateinit var orderWorkInfoProgressbar: ProgressBar
    @BindView(R.id.order_work_info_timer)
    lateinit var orderWorkInfoTimer: TextView
    @BindView(R.id.order_work_info_timer_sec)
    lateinit var orderWorkInfoTimerSec: TextView
    @BindView(R.id.order_work_info_state_text)
    lateinit var orderWorkInfoStateText: TextView
    /**
     * Shown in state 2 once the order's start time has been reached; clicking it opens the order
     * screen.
     */
    @BindView(R.id.order_set_time_delay)
    lateinit var orderSetTimeDelay: FrameLayout
    @BindView(R.id.bonus_container)
    lateinit var bonusContainer: LinearLayout
    @BindView(R.id.bonus_value)
    lateinit var bonusValue: TextView
    @BindView(R.id.total_value)
    lateinit var totalValue: TextView
    @BindView(R.id.order_work_stat_call)
    lateinit var orderWorkStatCall: ImageView
    @BindView(R.id.order_work_stat_sms)
    lateinit var orderWorkStatSms: ImageView
    @BindView(R.id.loyalty_container)
    lateinit var loyaltyContainer: View
    @BindView(R.id.loyalty_value)
    lateinit var loyaltyValue: TextView
    @BindView(R.id.toolbar_fragment_order_work)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.a_n_maps_km_route)
    lateinit var kmRoute: TextView
    @BindView(R.id.a_n_maps_km_start)
    lateinit var kmStart: TextView
    @BindView(R.id.a_n_maps_time_route)
    lateinit var timeRoute: TextView
    @BindView(R.id.a_n_maps_time_start)
    lateinit var timeStart: TextView
    @BindView(R.id.io_order_cost_modifier)
    lateinit var ioOrderCostModifier: LinearLayout
    // Connection status view
    @BindView(R.id.iv_fragment_order_info_gps)
    lateinit var vConnectionState: ConnectionStateView
    // Chat button
    @BindView(R.id.fl_view_order_work_chat_icon_layout)
    lateinit var chatButtonFrameLayout: FrameLayout

    /**
     * Replaced by a newly built map on every attach; the old instance is removed from the
     * container first.
     */
    private var mapView: CommonMapView? = null
    /**
     * Stays non-null after the first attach, which makes the panel setup block run only once per
     * view instance.
     */
    var slidingPanel: SlidingUpPanelLayout? = null
    private var panelShow: View? = null
    private var panelShowBottom: View? = null
    /**
     * Gate for the action button and the cancel button's enabled state; set when countdown reaches
     * zero and cleared by a successful click.
     */
    private var acceptPending = false
    /**
     * Decremented once per timer emission while an order exists; starting from 6, the sixth
     * emission brings it to 0, resets it to 6 and sets acceptPending.
     */
    private var countdown = DEFAULT_COUNTDOWN

    /**
     * Wires listeners and the panel, builds the map, renders once from the current order and then
     * subscribes to the interactor's flows, so the screen is filled before the first emission
     * arrives.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Show chat button if available
        chatButtonFrameLayout.visibility = if (viewModel.isChatEnabled) View.VISIBLE else View.GONE
        chatButtonFrameLayout.setOnClickListener { viewModel.onChatClicked() }
        AndroidUtils.applyTextScale(
            orderWorkInfoTimer,
            orderWorkInfoTimerSec,
            orderInfoDtSupplyDistance,
            orderInfoDtSupport1,
            ioTrackDistance,
            ioTrackDistanceKm
        )
        mToolbar.setTitle(R.string.title_order)
        // Two listener types are registered: ToolbarActionListener closes the order and
        // ToolbarActionListener2 opens the calls action for the phone icon.
        mToolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() = viewModel.closeOrder()
        })
        mToolbar.setActionIcon(R.drawable.ic_phone)
        mToolbar.setActionListener(object : Toolbar.ToolbarActionListener2 {
            override fun onAction() = viewModel.onCallsClicked()
        })
        // Renders the current order before the panel exists; a null order closes the screen here.
        renderInternal(viewModel.order)
        if (slidingPanel == null) {
            panelShow = findViewById(R.id.show_panel)
            panelShowBottom = findViewById(R.id.show_panel_bottom)
            slidingPanel = findViewById<SlidingUpPanelLayout>(R.id.sl_panel)
            // Direct touches on the panel are off, so it moves only through the events forwarded
            // by the two handle views below.
            slidingPanel!!.isTouchEnabled = false
            slidingPanel!!.setCoveredFadeColor(ContextCompat.getColor(context, R.color.transparent))
            slidingPanel!!.shadowHeight = 0
            // Collapsed panel height depends on orientation, with separate sdp dimensions for
            // portrait and landscape.
            val slidingPanelHeight = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._66sdp)
            } else {
                resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._59sdp)
            }
            slidingPanel!!.panelHeight = slidingPanelHeight
            slidingPanel!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
                override fun onPanelSlide(p0: View?, p1: Float) {
                    // Any slide offset of 0 or more swaps the handles, hiding the top handle and
                    // showing the bottom one; only a return to COLLAPSED swaps them back.
                    if (p1 >= 0.0f) {
                        panelShow?.visibility = View.GONE
                        panelShowBottom?.visibility = View.VISIBLE
                    }
                }

                override fun onPanelStateChanged(
                    p0: View?,
                    p1: SlidingUpPanelLayout.PanelState?,
                    p2: SlidingUpPanelLayout.PanelState?
                ) {
                    if (p2 == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        panelShow?.visibility = View.VISIBLE
                        panelShowBottom?.visibility = View.GONE
                    }
                }
            })
            // Touch is enabled just long enough to pass this one event to the panel, then disabled
            // again; returning true makes the handle consume every event it gets.
            panelShow!!.setOnTouchListener { v, event ->
                if (v != null && event != null) {
                    slidingPanel?.isTouchEnabled = true
                    slidingPanel?.onTouchEvent(event)
                    slidingPanel?.isTouchEnabled = false
                }
                true
            }
            panelShowBottom!!.setOnTouchListener { v, event ->
                if (v != null && event != null) {
                    slidingPanel?.isTouchEnabled = true
                    slidingPanel?.onTouchEvent(event)
                    slidingPanel?.isTouchEnabled = false
                }
                true
            }
            panelShow!!.visibility = View.VISIBLE
            panelShowBottom!!.visibility = View.GONE
        }
        val mapName = viewModel.selectedMapName
        val mapBuilder = CommonMapView.Builder(mapName)
        // "OSM" and "Yandex" both use the interactor's tile URL, and "Yandex" also turns on the
        // custom title; any other map name keeps the builder's defaults.
        when (mapName) {
            "OSM" -> mapBuilder.setOsmTileUrl(viewModel.tilesUrl)
            "Yandex" -> {
                mapBuilder.setOsmTileUrl(viewModel.tilesUrl)
                mapBuilder.setCustomTitle(true)
            }
        }
        // Passing this view as the callback makes the map call onMapReady, where the route request
        // and map observers start.
        mapBuilder.setOnMapReadyCallback(this)
        // A new map view is built on every attach and replaces the previous one.
        mapView?.let { findViewById<FrameLayout>(R.id.fow_cont_maps).removeView(it) }
        mapView = mapBuilder.build(context)
        findViewById<FrameLayout>(R.id.fow_cont_maps).addView(mapView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Timer text, colors and the preorder block are drawn once before the timer flow starts
        // emitting.
        updatePreorderVisibility()
        renderState()
        // Each state first hides the indicator, so only one error code (0 for GPS, 1 for the
        // network) is shown at a time.
        observe(viewModel.gpsState) { state -> when (state) {
            OrderWorkState.GPS_ERROR -> {
                vConnectionState.hide()
                vConnectionState.showError(0)
            }
            OrderWorkState.NETWORK_ERROR -> {
                vConnectionState.hide()
                vConnectionState.showError(1)
            }
            else -> vConnectionState.hide()
        } }
        observe(viewModel.modelOrder) { order -> renderInternal(order) }
        // Each emission redraws the timer, refreshes the buttons and advances countdown, so the
        // action button becomes usable only after DEFAULT_COUNTDOWN emissions.
        observe(viewModel.timerFlow) {
            updatePreorderVisibility()
            renderState()
            val order = viewModel.order
            if (order == null) {
                viewModel.closeOrder()
            } else {
                refreshActionButton()
                // Cancel button visibility is refreshed only in states 2 and 3; in other states it
                // keeps whatever renderInternal last set.
                if (order.state == 3 || order.state == 2) {
                    refreshCancelButtonVisibility()
                }
                if (--countdown == 0) {
                    countdown = DEFAULT_COUNTDOWN
                    acceptPending = true
                }
            }
        }
        // Joining reveals the chat button even when isChatEnabled hid it; leaving hides only the
        // badge, never the button.
        observe(viewModel.chatJoinedFlow) { joined ->
            if (joined) {
                if (chatButtonFrameLayout.visibility == View.GONE) {
                    chatButtonFrameLayout.visibility = View.VISIBLE
                }
            }
            if (joined) {
                chatBadgeImageView.visibility = View.VISIBLE
            } else {
                chatBadgeImageView.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the address list, price, bonus, loyalty, distance, modifier, payment and
     * contact-status views from the given order, and closes the screen when it is null.
     */
    private fun renderInternal(order: RideOrder?) {
        if (order == null) {
            viewModel.closeOrder()
            return
        }
        refreshActionButton()
        refreshCancelButtonVisibility()
        // State 2 uses the "arrived" label; every other state uses the "go" label.
        orderWorkActionButton.setText(
                if (order.state != 2) {
                    R.string.view_order_work_button_go
                } else {
                    R.string.view_order_work_button_arrived
                }
        )
        // Titles are taken from viewModel.order rather than the parameter; in states other than 2
        // and 3 the toolbar keeps its previous title.
        val order2 = viewModel.order
        if (order2 == null) {
            viewModel.closeOrder()
        } else {
            if (order2.state == 2) {
                mToolbar.setTitle(R.string.order_work_header_go)
            }
            if (order2.state == 3) {
                mToolbar.setTitle(R.string.order_work_header_wait)
            }
        }
        // The distance icon is chosen by the order's enabled flag.
        orderInfoDtSupport2.setImageResource(if (order.enabled) {
            R.drawable.v3_ic_distance_to_route
        } else {
            R.drawable.v3_ic_distance_from_finish
        })
        val items = order.addressPoints
        // The address list is rebuilt from scratch on every render, so repeated renders never
        // duplicate rows.
        orderInfoAddressList.removeAllViews()
        for (i in items.indices) {
            val item = items[i]
            // Each address item gets the order state, and the first item's label is replaced by
            // the order comment when that text is not empty.
            item.order = order.state
            if (i == 0) {
                if (order.comment?.isNotEmpty() == true) {
                    item.label = order.comment
                }
            }
            // The fourth flag marks the last row and the fifth the first; with three items, index
            // 0 gets (false, true) and index 2 gets (true, false), and a single item is never
            // marked last.
            orderInfoAddressList.addView(HOrderInfoAddress2(orderInfoAddressList, item, order.tariffOptions, i != 0 && i == items.size - 1, i == 0).view)
        }
        // A one-point order gets an extra empty row flagged as last, so the list always ends with
        // a last row.
        if (items.size == 1) {
            orderInfoAddressList.addView(HOrderInfoAddress2(orderInfoAddressList, null, order.tariffOptions, true, false).view)
        }
        // Tariff type 2 shows the taximeter block instead of the plain cost text.
        if (order.tariff?.typeId == 2) {
            costDefault.visibility = View.GONE
            costTaximetr.visibility = View.VISIBLE
        } else {
            costDefault.visibility = View.VISIBLE
            costTaximetr.visibility = View.GONE
        }
        // The bonus is shown only for cash orders with a positive price, and in state 2 only if
        // the interactor allows it on the way.
        if (!order.isNotCash() && order.price != null && order.price > 0 &&
                (viewModel.isBonusShownOnTheWay || order.state != 2)) {
            bonusContainer.visibility = View.VISIBLE
            bonusValue.text = order.getPriceText()
        } else {
            bonusContainer.visibility = View.GONE
        }
        if (order.fixedPrice == null) {
            // INVISIBLE rather than GONE keeps the cost block's space in the layout when there is
            // no fixed price.
            orderInfoCost.visibility = View.INVISIBLE
        } else {
            orderInfoCost.visibility = View.VISIBLE
            totalValue.text = order.getPriceLabel()
        }
        val tariffCheck = order.tariffCheck
        // Check item 13, when present, is shown as its value parsed into a BigDecimal and passed
        // through roundHalfUp.
        if (tariffCheck?.findItem(13) != null) {
            val loyaltyFound = roundHalfUp(BigDecimal(tariffCheck.findItem(13).value))
            loyaltyContainer.visibility = View.VISIBLE
            loyaltyValue.text = loyaltyFound.toString()
        } else {
            loyaltyContainer.visibility = View.GONE
        }
        // Track distance visibility is updated only while no fare is pending; otherwise it keeps
        // its previous state.
        if (order.fare.get() == null) {
            if (order.getDistanceText() != null) {
                contTrackDistance.visibility = View.VISIBLE
                ioTrackDistance.text = order.getDistanceText()
            } else {
                contTrackDistance.visibility = View.GONE
            }
        }
        // The progress bar uses a fixed 0..1000 scale that updateTimerDisplay maps its values
        // onto.
        orderWorkInfoProgressbar.max = PROGRESSBAR_MAX
        // Service type 2 hides the supply distance and both of its support views.
        if (order.serviceType == 2) {
            orderInfoDtSupplyDistance.visibility = View.GONE
            orderInfoDtSupport1.visibility = View.GONE
            orderInfoDtSupport2.visibility = View.GONE
        } else {
            orderInfoDtSupplyDistance.visibility = View.VISIBLE
            orderInfoDtSupport1.visibility = View.VISIBLE
            orderInfoDtSupport2.visibility = View.VISIBLE
            // Falls back to the not_available string when the order has no distance text.
            val textSupply = order.getDistanceKmText() ?: resources.getString(R.string.not_available)
            orderInfoDtSupplyDistance.text = textSupply
        }
        val costModifier = order.getModifierText()
        // Same on-the-way rule as the bonus: in state 2 the modifier is shown only if the
        // interactor allows it.
        if (costModifier != null && (viewModel.isCostModifierShownOnTheWay || order.state != 2)) {
            ioOrderCostModifier.visibility = View.VISIBLE
            valyeAdd.visibility = View.VISIBLE
            valyeAdd.text = costModifier
        } else {
            ioOrderCostModifier.visibility = View.GONE
        }
        if (order.isNotCash()) {
            IOBeznal.visibility = View.VISIBLE
        } else {
            IOBeznal.visibility = View.GONE
        }
        // SMS and call status icons exist only in states 2 and 3.
        if (order.state == 3 || order.state == 2) {
            orderWorkStatSms.visibility = View.VISIBLE
            orderWorkStatSms.setImageResource(R.drawable.sms_disabled_vector)
            // requestId is converted through its string form to Int; 1 or 2 shows "sent", 3 shows
            // "delivered", anything else "not sent".
            when (order.requestId.toString().toInt()) {
                1, 2 -> {
                    orderWorkStatSms.setImageResource(R.drawable.sms_sent_vector)
                }
                3 -> orderWorkStatSms.setImageResource(R.drawable.sms_delivered_vector)
                else -> orderWorkStatSms.setImageResource(R.drawable.sms_not_sent_vector)
            }
            orderWorkStatCall.visibility = View.VISIBLE
            // selectedIndex -1 means no call made, 0 a successful call, and any other value a
            // failed call.
            when {
                order.selectedIndex == -1 -> orderWorkStatCall.setImageResource(R.drawable.call_never_vector)
                order.selectedIndex == 0 -> orderWorkStatCall.setImageResource(R.drawable.call_success_vector)
                else -> orderWorkStatCall.setImageResource(R.drawable.call_failed_vector)
            }
        } else {
            orderWorkStatSms.visibility = View.GONE
            orderWorkStatCall.visibility = View.GONE
        }
    }

    /**
     * Map-dependent observers are registered only here, so route, point and location updates are
     * ignored until the map is ready.
     */
    override fun onMapReady() {
        viewModel.startRouteRequest()
        observe(viewModel.modelRoute) { renderRoute(it) }
        observe(viewModel.modelPoint) { point ->
            if ( point != null) {
                mapView?.showRoute(point)
            }
        }
        // A null location clears the map's markers instead of moving the camera.
        observe(viewModel.modelLocation) { location ->
            if (location != null && mapView != null) {
                mapView?.moveCameraTo(LatLng(location.latitude, location.longitude))
            } else {
                mapView?.clearMarkers()
            }
        }
    }

    /**
     * Returns true only for an existing order in state 2 with sentOnline true, or in state 3 once
     * the reject wait has passed; a null order closes the screen and yields false.
     */
    private fun isCancelAllowed(): Boolean {
        var cancelAllowed = false
        val order = viewModel.order
        if (order != null) {
            // In state 2 cancelling depends only on the order's decline-allowed flag; every other
            // state keeps cancelAllowed false.
            if (order.state == 2 && order.sentOnline == true) {
                cancelAllowed = true
            }
            // In state 3 cancelling opens only after timeIndicate plus rejectWaitSeconds has
            // passed, e.g. timeIndicate 12:00:00 with rejectWaitSeconds 120 allows it from 12:02:00
            // on.
            if (order.state == 3 && order.reservationTime.millis + viewModel.rejectWaitSeconds * 1000 < TimeUtils.currentMillis) {
                cancelAllowed = true
            }
        } else {
            viewModel.closeOrder()
        }
        return cancelAllowed
    }

    /**
     * Sets the timer, its colors and the state text from reservationTime; states other than 2 and
     * 3 leave these views unchanged.
     */
    private fun renderState() {
        val order = viewModel.order
        if (order == null) {
            viewModel.closeOrder()
            return
        }
        val now = TimeUtils.currentMillis
        when (order.state) {
            2 -> {
                if (order.startTime != null) {
                    // Integer division truncates toward zero, so a start time 500 ms ahead gives 0
                    // and the delay button is already shown.
                    val preTimeSec = (order.startTime.millis - now) / 1000
                    orderSetTimeDelay.visibility = if (preTimeSec > 0) View.GONE else View.VISIBLE
                }
                // Positive seconds are time left and shown in the good color; otherwise the
                // overdue seconds are shown as a positive value in the danger color, e.g. 30 s
                // late gives timeSec -30 and a display of 00:00 and 30.
                val timeSec = (order.reservationTime.millis - now) / 1000
                if (timeSec > 0) {
                    orderWorkInfoStateText.text = resources.getString(R.string.order_work_time_to_go)
                    val color = ContextCompat.getColor(context, R.color.text_good)
                    orderWorkInfoStateText.setTextColor(color)
                    orderWorkInfoTimer.setTextColor(color)
                    orderWorkInfoTimerSec.setTextColor(color)
                    updateTimerDisplay(timeSec, 0, true)
                    return
                }
                orderWorkInfoStateText.text = resources.getString(R.string.order_work_time_delay)
                updateTimerDisplay(timeSec * -1, 0, true)
                val color = ContextCompat.getColor(context, R.color.text_danger)
                orderWorkInfoStateText.setTextColor(color)
                orderWorkInfoTimer.setTextColor(color)
                orderWorkInfoTimerSec.setTextColor(color)
            }
            3 -> {
                // In state 3 the delay button is always hidden, and the countdown switches from
                // free to paid idle text once reservationTime has passed.
                orderSetTimeDelay.visibility = View.GONE
                val timeSec2 = (order.reservationTime.millis - now) / 1000
                if (timeSec2 > 0) {
                    updateTimerDisplay(timeSec2, 0, true)
                    orderWorkInfoStateText.setText(R.string.order_work_free_idle)
                    val color = ContextCompat.getColor(context, R.color.text_good)
                    orderWorkInfoStateText.setTextColor(color)
                    orderWorkInfoTimer.setTextColor(color)
                    orderWorkInfoTimerSec.setTextColor(color)
                    return
                }
                updateTimerDisplay(-timeSec2, 0, true)
                orderWorkInfoStateText.setText(R.string.order_work_paid_idle)
                val color2 = ContextCompat.getColor(context, R.color.text_danger)
                orderWorkInfoStateText.setTextColor(color2)
                orderWorkInfoTimer.setTextColor(color2)
                orderWorkInfoTimerSec.setTextColor(color2)
            }
        }
    }

    /**
     * With force, 3725 s becomes hours 1, minutes 62 % 60 = 2, seconds 5, shown as "01:02" and
     * "05"; without force minutes are not wrapped and show "62". Negative input is clamped to 0.
     */
    @SuppressLint("DefaultLocale")
    private fun updateTimerDisplay(timeSec: Long, progress: Long, force: Boolean) {
        var hours = 0L
        val overallTimeSec = if (timeSec < 0) 0L else timeSec
        hours = overallTimeSec / 3600
        var minutes = overallTimeSec /60
        if (force) {
            minutes %= 60
        }
        val seconds = overallTimeSec % 60
        val timeText = if (force) {
            String.format("%02d:%02d", hours, minutes)
        } else {
            String.format("%02d", minutes)
        }
        orderWorkInfoTimer.text = timeText
        orderWorkInfoTimerSec.text = String.format("%02d", seconds)
        // Every caller here passes progress 0, so the bar stays hidden; otherwise the value is
        // 1000 / progress × seconds, e.g. progress 120 and 60 s gives 500.
        if (progress > 0) {
            orderWorkInfoProgressbar.visibility = View.VISIBLE
            orderWorkInfoProgressbar.progress = ((PROGRESSBAR_MAX.toFloat() / progress.toFloat()) * overallTimeSec.toFloat()).toInt()
        } else {
            orderWorkInfoProgressbar.visibility = View.GONE
        }
    }

    /**
     * Ignored until acceptPending is set; a handled click clears the flag and restarts countdown,
     * so another DEFAULT_COUNTDOWN timer emissions are needed before the next one.
     */
    @OnClick(R.id.order_work_action_button)
    fun onAcceptButtonClicked() {
        if (!acceptPending) {
            return
        }
        // Runs while acceptPending is still true, so the enabled background stays until the next
        // timer emission redraws it as disabled.
        refreshActionButton()
        acceptPending = false
        countdown = DEFAULT_COUNTDOWN
        viewModel.onArriveClicked()
    }

    /**
     * Disabled background while not pending; when pending, state 2 uses the blue background and
     * every other state the violet one.
     */
    private fun refreshActionButton() {
        orderWorkActionButton.setBackgroundResource(when {
            !acceptPending -> R.drawable.v3_bg_oval_disabled
            viewModel.order?.state == 2 -> R.drawable.v3_bg_oval_blue
            else -> R.drawable.v3_bg_oval_fiolet
        })
    }

    @OnClick(R.id.order_work_cancel_button)
    fun onOrderWorkCancelButtonClicked() {
        if (viewModel.order == null) {
            viewModel.closeOrder()
            return
        }
        // Clicks are accepted only when isCancelAllowed() holds at click time, even if the button
        // is visible.
        if (isCancelAllowed()) {
            viewModel.onDeclineClicked()
        }
    }

    /**
     * Visible only when cancelling is allowed, and then enabled only while acceptPending is set.
     */
    private fun refreshCancelButtonVisibility() {
        if (isCancelAllowed()) {
            orderWorkCancelButton.isEnabled = acceptPending
            orderWorkCancelButton.visibility = View.VISIBLE
            return
        }
        orderWorkCancelButton.visibility = View.GONE
    }

    @OnClick(R.id.order_set_time_delay)
    fun onPauseTimeDelayClicked() {
        if (viewModel.order == null) {
            viewModel.closeOrder()
            return
        }
        viewModel.openOrderScreen()
    }

    /**
     * State 2 or a one-point order navigates to the first address; otherwise it navigates to the
     * second one.
     */
    @OnClick(R.id.show_navigator_layout)
    fun onShowNavigatorClick() {
        var item: AddressItem? = null
        val order = viewModel.order
        if (order != null) {
            item = if (order.state == 2 || order.addressPoints.size == 1) {
                order.addressPoints[0]
            } else {
                order.addressPoints[1]
            }
            if (item != null) {
                NavigationHelper.navigateTo(context, item)
            }
        }
    }

    /**
     * When tariffChanged is true, the block shows cancelReason, else rejectComment, else empty
     * text; in all other cases it is hidden.
     */
    private fun updatePreorderVisibility() {
        val order = viewModel.order
        if (order == null) {
            viewModel.closeOrder()
            return
        }
        if (order.tariffChanged == true) {
            val rejectReason = order.rejectComment
            val comment = order.cancelReason
            if (comment != null) {
                ioPreTime.text = comment
            } else if (rejectReason != null) {
                ioPreTime.text = rejectReason
            } else {
                ioPreTime.text = ""
            }
            contHasPreorderTime.visibility = View.VISIBLE
            return
        }
        contHasPreorderTime.visibility = View.GONE
    }

    /**
     * Writes the distance and time texts, then draws the route on the map: the first part as the
     * driven track while recording and the rest as the remaining route, plus a marker for each
     * address that has coordinates.
     */
    private fun renderRoute(routes: ArrayList<WS_RoutePartInfo>?) {
        val order = viewModel.order
        // A null order or an empty route list leaves every view, including the distance texts,
        // unchanged.
        if (order == null || routes.isNullOrEmpty()) {
            return
        }
        val distance = order.getDistanceKmText() ?: ""
        val distanceText = if (distance.isNotEmpty()) distance else resources.getString(R.string.not_available)
        val startKm = "$distanceText ${resources.getString(R.string.km)}"
        val routeKmFirst = if (distance.isNotEmpty()) {
            // The distance text is parsed as a Double and converted to minutes with the
            // interactor's microFa value.
            TimeUtils.formatHoursAsMinutes(distance.toDouble(), viewModel.microFa) + " " + resources.getString(R.string.min_string)
        } else {
            resources.getString(R.string.not_available) + " " + resources.getString(R.string.min_string)
        }
        kmStart.text = startKm
        timeStart.text = routeKmFirst
        val length = order.getDistanceText() ?: ""
        var lengthText = if (length.isNotEmpty()) length else resources.getString(R.string.not_available)
        val routeKm = "$lengthText ${resources.getString(R.string.km)}"
        val routeKmDo = if (length.isNotEmpty()) {
            TimeUtils.formatHoursAsMinutes(length.toDouble(), viewModel.microFa) + " " + resources.getString(R.string.min_string)
        } else {
            resources.getString(R.string.not_available) + " " + resources.getString(R.string.min_string)
        }
        kmRoute.text = routeKm
        timeRoute.text = routeKmDo
        // Distance and time texts are still updated when no map exists; only the drawing is
        // skipped.
        if (mapView == null) {
            return
        }
        if (viewModel.isRecording) {
            val takenRoutes = ArrayList<LatLng>()
            // Points are stored as [longitude, latitude], so index 1 becomes the latitude of each
            // LatLng.
            val coords = routes[0].points
            if (coords != null && coords.isNotEmpty()) {
                for (coord in coords) {
                    takenRoutes.add(LatLng(coord[1]!!, coord[0]!!))
                }
            }
            mapView!!.applyMapStyle(RouteModel(takenRoutes, R.color.button_primary))
            // Removing the first part mutates the list passed in, so the loop below draws only the
            // parts not yet driven.
            routes.removeAt(0)
        }
        if (routes.size != 0) {
            val notTakenRoutes = ArrayList<LatLng>()
            // All remaining parts are joined into one polyline in a single color.
            for (route in routes) {
                val coords = route.points
                if (coords != null && coords.isNotEmpty()) {
                    for (coord in route.points) {
                        notTakenRoutes.add(LatLng(coord[1]!!, coord[0]!!))
                    }
                }
            }
            mapView!!.applyMapStyle(RouteModel(notTakenRoutes, R.color.bg_blak))
        }
        val addressMarkers = ArrayList<AddressMarkerModel>()
        for (item in order.addressPoints) {
            if (item != null && item.getLatLng() != null) {
                val point = item.getLatLng()
                // Addresses with no display name get the navi_null_adress_value label.
                val name = if (!item.getDisplayName().isNullOrEmpty()) item.getDisplayName() else resources.getString(R.string.navi_null_adress_value)
                addressMarkers.add(AddressMarkerModel(name, point))
            }
        }
        mapView!!.showMarkers(addressMarkers)
        val currentPoint = viewModel.currentPoint
        if (currentPoint != null) {
            mapView!!.showRoute(currentPoint)
        }
        // Camera following is enabled after each route redraw.
        mapView!!.setFollowingEnabled()
    }

    companion object {
        /**
         * Number of timer emissions before the action button accepts a click.
         */
        private const val DEFAULT_COUNTDOWN = 6
        /**
         * Progress bar maximum used by both renderInternal and updateTimerDisplay.
         */
        private const val PROGRESSBAR_MAX = 1000
    }
}
