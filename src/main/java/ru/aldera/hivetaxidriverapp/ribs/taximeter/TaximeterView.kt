/*
 * Drives a taxi meter screen for one order: it reads that order from the shared driver state and
 * shows its fare, distance, speed, route time, idle timer, bonus and payment type, and it turns
 * button taps into calls on the TaximeterActions view model. Setup happens in onAttachedToWindow,
 * which wires the toolbar and chat button and then subscribes to the view model's streams. Each
 * orderIdFlow emission runs updateOrderInfo, which runs updateCost and then updateIdleTime. The
 * fields freeTime, routeTimeSeconds and routeTimeOrderId carry state from one update to the next,
 * and the idle button's click handler reads freeTime. The view also implements RouteListener and
 * passes itself to RoutePresenter when the driver presses finish.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.TextViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import butterknife.BindView
import butterknife.OnClick

import app.coroutines.util.parseColor
import app.coroutines.util.roundHalfUp
import app.coroutines.util.roundToTenth

import java.math.BigDecimal
import java.math.RoundingMode

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.data.AddressItem
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore
import ru.aldera.hivetaxidriverapp.geo.TripFare
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.h.RouteListener
import ru.aldera.hivetaxidriverapp.ribs.h.RoutePresenter
import ru.aldera.hivetaxidriverapp.ribs.h.TimeFormatter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.navigation.DismissClickListener
import ru.aldera.hivetaxidriverapp.ribs.navigation.RouteClickListener
import ru.aldera.hivetaxidriverapp.ribs.navigation.TaximeterStartListener
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

/**
 * Taximeter layout
 */
@SuppressLint("ViewConstructor")
class TaximeterView(viewModel: TaximeterActions, parentViewGroup: ViewGroup) : BaseFrameLayout<TaximeterActions>(viewModel, parentViewGroup.context), RouteListener {

    /**
     * Layout resource this view supplies to BaseFrameLayout through the overridden layoutId.
     */
    override val layoutId = R.layout.v3_f_taximetr_phone

    /**
     * These three dependencies are fetched once, at construction, from the app component. The cast
     * to AppComponent2 throws ClassCastException if the component is of another type.
     */
    private val driverState: DriverState = (App.instance.getAppComponent() as AppComponent2).getDriverState()
    private val uiSettings: DriverSettings = (App.instance.getAppComponent() as AppComponent2).getDriverSettings()
    private val locationMonitor: LocationMonitor = (App.instance.getAppComponent() as AppComponent2).getLocationMonitor()

    /**
     * A getter with no backing field, so every lookup uses the view model's current order id
     * rather than a copy taken at construction.
     */
    private val orderId: Long get() = viewModel.orderId

    /**
     * Holds the navigation dialog from onNaviClicked so that onDetachedFromWindow can dismiss it.
     * It is null when the last navi click showed no dialog.
     */
    private var dialog: Dialog? = null

    /**
     * Looked up by id on attach rather than bound. It is nullable, so updateOrderInfo skips the
     * zone label when the layout has no such view.
     */
    private var geoZone: TextView? = null

    /**
     * Free time from the last updateIdleTime. The value -1 means none is known. Only an exact 0
     * makes the idle button activate the meters instead of opening the order map.
     */
    private var freeTime: Long = -1L

    /**
     * Route time in seconds. The value -1 means the counter has not been seeded yet.
     */
    private var routeTimeSeconds: Long = -1L

    /**
     * Order the route counter belongs to. When orderId differs from it, updateOrderInfo seeds the
     * counter again instead of incrementing it.
     */
    private var routeTimeOrderId: Long = -1L

    @BindView(R.id.tt_icon_tipe_cost) lateinit var iconTipeCost: ImageView
    @BindView(R.id.tt_text_tipe_cost) lateinit var textTipeCost: TextView
    @BindView(R.id.tt_cont_tipe_cost) lateinit var contTipeCost: View

    @BindView(R.id.tt_time_route) lateinit var timeRoute: TextView
    @BindView(R.id.tt_short_name) lateinit var shortName: TextView
    @BindView(R.id.tt_speede_route) lateinit var speedRoute: TextView
    @BindView(R.id.tt_km_route) lateinit var kmRoute: TextView
    @BindView(R.id.tt_button_idle) lateinit var buttonIdle: LinearLayout
    @BindView(R.id.tt_button_ic_status) lateinit var buttonStatusIdle: ImageView

    @BindView(R.id.tt_button_exempt) lateinit var buttonExempt: LinearLayout

    @BindView(R.id.tt_ic_time_route) lateinit var icTimeRoute: View

    @BindView(R.id.tt_rub) lateinit var rub: TextView
    @BindView(R.id.tt_idle_time) lateinit var ttIdleTime: TextView
    @BindView(R.id.tt_idle_time_value) lateinit var ttIdleTimeOnValue: TextView

    @BindView(R.id.adress_start) lateinit var adressStart: TextView
    @BindView(R.id.cont_rel) lateinit var contRel: View

    @BindView(R.id.tt_info_wait) lateinit var infoWait: TextView

    @BindView(R.id.tt_bonus_cont) lateinit var bonusCont: View
    @BindView(R.id.tt_bonus_value) lateinit var bonusValue: TextView
    @BindView(R.id.toolbar_taximiter) lateinit var toolbar: Toolbar
    @BindView(R.id.iv_fragment_taximeter_gps) lateinit var vConnectionState: ConnectionStateView

    @BindView(R.id.fl_view_taximeter_chat_icon_layout) lateinit var chatButtonFrameLayout: FrameLayout
    @BindView(R.id.iv_view_taximeter_chat_badge) lateinit var chatBadgeImageView: AppCompatImageView

    /**
     * Shows the chosen fare's amount and returns that fare. When there is no fare, it shows the
     * wait message, resets the trip labels to placeholders and returns null, so callers skip every
     * later update.
     */
    private fun updateCost(order: RideOrder): TripFare? {
        val primaryFare = order.fare.get()
        val continuationFare = order.continuationFare.get()
        // Picks which fare to show. The one from continuationFare wins only when the order is in
        // extended mode and that fare exists; otherwise primaryFare is used, which may itself
        // be null.
        val fare = if (order.showExtended && continuationFare != null) continuationFare else primaryFare

        if (fare != null) {
            infoWait.visibility = View.GONE
            // One line, combined with the uniform autosize set in onAttachedToWindow, keeps a long
            // amount on a single line by shrinking the text.
            rub.maxLines = 1
            rub.visibility = View.VISIBLE
            rub.text = roundHalfUp(fare.calculateAmount(order)).toString()
        } else {
            rub.visibility = View.GONE
            infoWait.visibility = View.VISIBLE
            infoWait.setText(R.string.wait_upd_cost_order)
            // The placeholders clear values left over from an earlier fare, which the other branch
            // never touches.
            timeRoute.text = ""
            shortName.text = ""
            kmRoute.text = "0.0"
            speedRoute.text = "0"
            return null
        }
        return fare
    }

    @SuppressLint("DefaultLocale")
    private fun updateIdleTime(fare: TripFare) {
        freeTime = fare.fsmState?.inclusion?.freeTime ?: -1L

        // No debounce: showIdleNotAvailable is called on every update while freeTime stays 0.
        if (freeTime == 0L)
            viewModel.showIdleNotAvailable()


        // totalTime is used as a number, and the comparison with 0 decides whether the clock text
        // is refreshed.
        val isOnCount = fare.totalTime
        val isOnTimer = fare.changeCount == 3

        if (isOnCount > 0L || isOnTimer) {
            when (fare.finished) {
                true -> {
                    // A finished fare shows its full duration instead of the accumulated
                    // totalTime.
                    ttIdleTime.text = TimeUtils.instance.formatSecondsAsClock((fare.duration / 1000).toInt())
                }
                else -> {
                    ttIdleTime.text = TimeUtils.instance.formatSecondsAsClock((isOnCount / 1000).toInt())
                }
            }

        }

        when {
            isOnTimer -> {
                ttIdleTimeOnValue.visibility = View.GONE
                ttIdleTime.visibility = View.VISIBLE
                buttonStatusIdle.setImageResource(R.drawable.ic_taximetr_play)
                when (fare.finished) {
                    true -> {
                        buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_safe)
                    }
                    else -> {
                        buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_on)
                    }
                }
            }
            else -> {
                ttIdleTimeOnValue.visibility = View.VISIBLE
                ttIdleTime.visibility = View.GONE
                ttIdleTimeOnValue.setText(R.string.tt_idle_text)
                buttonStatusIdle.setImageResource(R.drawable.ic_tt_pause)
                buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_off)
            }
        }

        // The enabled state changes only when a last location exists and its accuracy is under 30.
        // Speed above 15 with the timer stopped disables the button, and speed of 15 or less
        // enables it. Speed above 15 with the timer running, or poor accuracy, leaves the state as
        // it was: at speed 20 with the timer on, nothing changes.
        val location = locationMonitor.getLastLocation()
        if (location != null) {
            if (location.accuracy < 30) {
                if (locationMonitor.getSpeedKmh() > 15 && !isOnTimer) {
                    buttonIdle.isEnabled = false
                }
                if (locationMonitor.getSpeedKmh() <= 15) {
                    buttonIdle.isEnabled = true
                }
            }
        }
    }


    /**
     * Forwards chat availability for the resumed order to the view model. The show flag is passed
     * on unchanged.
     */
    override fun resumeOrder(orderId: Long, show: Boolean) {
        viewModel.handleChatAvailability(orderId, show)
    }


    /**
     * Clears the settings flag, the same flag that updateExemptButtonStyle reads, but does not
     * restyle the exempt button. It reopens the order only when the primary fare exists and either
     * there is no next tariff or the continuation fare is already present. It is also called from
     * the refreshTrigger observer.
     */
    override fun onNoOrder() {
        uiSettings.setFlag(false)
        val order = driverState.handler.getOrder( orderId )
        if( order == null || order.tariff == null )
            return

        val primaryFare = order.fare.get()
        val continuationFare = order.continuationFare.get()

        if (primaryFare != null && (order.nextTariff == null || continuationFare != null)) {
            viewModel.openOrder(orderId)
        }
    }

    override fun onOrderPending() {
        viewModel.showSettings()
    }

    override fun onLocationLost() {
        Toast.makeText( context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Initial chat visibility. The chatJoinedState observer below can show the button later,
        // even if it starts hidden.
        chatButtonFrameLayout.visibility = if (viewModel.isChatAvailable()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The click asks the view model for the chat URL through presenterOf.
        chatButtonFrameLayout.setOnClickListener {
            TaximeterView.presenterOf(this).requestChatUrl()
        }

        toolbar.title = resources.getString(R.string.taximeter)
        toolbar.setActionIcon(R.drawable.ic_phone)
        // The phone action navigates by orders count.
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener {
            override fun onAction() {
                TaximeterView.presenterOf(this@TaximeterView).navigateByOrdersCount()
            }
        })
        // The listener of type ToolbarActionListener2 hides the taximeter panel.
        toolbar.setActionListener(object : Toolbar.ToolbarActionListener2 {
            override fun onAction() {
                TaximeterView.presenterOf(this@TaximeterView).hideTaximeterPanel()
            }
        })

        geoZone = findViewById<TextView>(R.id.tt_geo_zone)
        // Uniform autosize lets the fare amount shrink to fit its box.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(rub, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        // Sets the starting style: the exempt button is enabled and coloured from the settings
        // flag.
        updateExemptButtonStyle()

        observe(viewModel.status) { status ->
            // The first and third states only hide the indicator; the second and fourth show an error of kind 0 or 1
            when (status.ordinal) {
                0, 2 -> {
                    vConnectionState.hide()
                }
                1 -> {
                    vConnectionState.hide()
                    vConnectionState.showError(0)
                }
                3 -> {
                    vConnectionState.hide()
                    vConnectionState.showError(1)
                }
            }
        }

        // Every emission rebuilds all the order info and adds one to the route timer. The shown
        // time therefore tracks real seconds only if emissions arrive once a second.
        observe(viewModel.orderIdFlow) {
            updateOrderInfo()
        }
        // Null values are ignored, and each non-null value re-runs the onNoOrder check.
        observe(viewModel.refreshTrigger) {
            if(it != null) {
                onNoOrder()
            }
        }
        // Non-null values restyle the exempt button. This is what re-enables it after
        // onExemptClicked disables it.
        observe(viewModel.ordersTrigger) {
            if(it != null) {
                refreshExemptButton()
            }
        }
        // Joining shows the badge and, if needed, the button. Leaving hides only the badge, and
        // the button stays visible.
        observe(viewModel.chatJoinedState) { joinState ->
            if (joinState) {
                if (chatButtonFrameLayout.visibility == View.GONE) {
                    chatButtonFrameLayout.visibility = View.VISIBLE
                }
                chatBadgeImageView.visibility = View.VISIBLE
            } else {
                chatBadgeImageView.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the number of the first in-progress order that is not the current one and has state
     * 2. List order decides between several such orders. The value 0 means none was found, and
     * updateOrderInfo treats it that way.
     */
    private fun findOtherOrderId(): Long {
        val orders = driverState.handler.getInProgressOrders()
        orders.forEach {
            if (it.orderNumber != orderId && it.state == 2) {
                return it.orderNumber
            }
        }
        return 0L
    }

    @OnClick(R.id.cont_rel)
    fun onContRel( ) {
        // The id is looked up again at click time, so it can differ from the order whose address
        // updateOrderInfo last showed, and it may be 0.
        val id = findOtherOrderId()
        viewModel.openRoute( id )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Dismisses the navigation dialog so it does not outlive the view's window.
        dialog?.dismiss()
    }

    @OnClick(R.id.tt_button_exempt)
    fun onExemptClicked( ) {
        // Stays disabled until refreshExemptButton or updateExemptButtonStyle runs, which stops
        // repeated toggles while one is in progress.
        buttonExempt.isEnabled = false
        viewModel.toggleOrdersDischarging()
    }

    @OnClick(R.id.tt_btn_order_card)
    fun onMenuClicked( ) {
        viewModel.openOrderCard()
    }

    @OnClick(R.id.tt_button_idle)
    fun onIdleButtonClicked( ) {
        // Any freeTime other than 0, including the unknown value -1, opens the order map. Exactly
        // 0 activates both meters, looked up by the order and continuation titles, and then
        // refreshes cost and idle state right away.
        val existingOrder = driverState.handler.getOrder( orderId )
        if( existingOrder != null ) {
            if( freeTime != 0L)
                viewModel.openOrderMap(freeTime)
            else {
                val meter = TaximeterStore.getInstance().getTaximeter(existingOrder.getOrderTitle())
                val continuationMeter = TaximeterStore.getInstance().getTaximeter(existingOrder.getContinuationTitle())

                // Activation runs before the null check on the main meter, so the continuation
                // meter is activated even when the main one is missing.
                meter?.let { it.setActive(true) }
                continuationMeter?.let { it.setActive(true) }
                meter ?: return
                val fare = updateCost(existingOrder)
                if (fare != null) updateIdleTime(fare)
            }
        }
    }


    @OnClick(R.id.btn_taximeter_finish)
    fun onFinishClicked( ) {
        // Steps are checked in order. With no order or no tariff, the taximeter closes. A network
        // error shows a toast, and missing location shows the GPS dialog. Otherwise a new
        // RoutePresenter gets this view as its listener.
        val existingOrder = driverState.handler.getOrder( orderId )
        if( existingOrder == null || existingOrder.tariff == null ) {
            viewModel.closeTaximeter()
        }
        else {
            if (viewModel.isNetworkError()) {
                Toast.makeText(
                    Navigation.getAppContext(),
                    R.string.message_network_not_available,
                    Toast.LENGTH_LONG
                ).show()
            }
            else {
                if (!viewModel.isLocationAvailable()) {
                    viewModel.showGpsDialog( )
                }
                else {
                    var routePresenter = RoutePresenter()
                    routePresenter.updateState(this, orderId)
                }
            }
        }
    }

    @OnClick(R.id.tt_button_navi)
    fun onNaviClicked( ) {
        val existingOrder = driverState.handler.getOrder( orderId )
        // The cast throws ClassCastException if the current activity is not a MainActivity.
        val activity = Navigation.currentActivity() as MainActivity
        var naviDialog: Dialog? = null

        if( existingOrder == null ) {
            Toast.makeText( activity, R.string.error_order, Toast.LENGTH_LONG).show()
        }
        else if (activity.isFinishing) {
            Toast.makeText( activity, R.string.error_order, Toast.LENGTH_LONG).show()
        }
        else {
            // Builds one row for each address point whose addressPoint is not null, plus a final
            // row for the whole order. For example, 3 points with one null addressPoint give count
            // 2 and finalCount 3. Rows 0 and 1 route to their own address, and row 2 starts the
            // taximeter listener.
            val list = existingOrder.addressPoints

            if (list != null) {
                val adresses = ArrayList<AddressItem>()
                list.forEach {
                    if (it.addressPoint != null) {
                        adresses.add(it)
                    }
                }
                val count = adresses.size
                if (count == 0) {
                    Toast.makeText( activity, R.string.error_cost_navi, Toast.LENGTH_LONG).show()
                    // With no usable address, the driver is sent back to the HomeRouter screen.
                    Navigation.popTo( HomeRouter::class.java.simpleName )
                } else {
                    val finalCount = count + 1
                    val addresses =  arrayOfNulls<String>( finalCount )

                    val dialog = Dialog( activity )
                    dialog.setOwnerActivity( activity )

                    // инфлейтим вью
                    val setNaviDialog = dialog.layoutInflater.inflate( R.layout.dialog_set_navi_mode, null )
                    val dialogTitle = setNaviDialog.findViewById<TextView>( R.id.dialog_title )
                    val cancelTextView = setNaviDialog.findViewById<TextView>( R.id.dialog_navi_cancel )
                    cancelTextView.setOnClickListener (DismissClickListener (dialog));
                    dialogTitle.setText( R.string.navi_title_dialog  )
                    val container = setNaviDialog.findViewById<LinearLayout>( R.id.navi_list_item )
                    container.removeAllViews() // отчищаем контейнер
                    //переносим адреса в массив для более удобного отображения
                    for ( i in 0 until count ) {
                        val address = adresses[i]
                        // A null rawAddress is shown as a placeholder string. The last slot gets
                        // the show-navigation label inside the loop, and the loop always runs
                        // because count is at least 1 here.
                        addresses[i] = if( address.rawAddress == null ) activity.getString( R.string.navi_null_adress_value) else address.rawAddress
                        addresses[count] = activity.getString( R.string.fragment_taximeter_menu_show_navigation )
                    }

                    //для каждого адреса инфлейтим вью и добавляем его в контейнер
                    for ( i in 0..finalCount - 1 ) {
                        val string_address = addresses[i]
                        val addressRow = LayoutInflater.from( container.context ).inflate( R.layout.dialog_navi_row_mod, container, false )
                        val adressName = addressRow.findViewById<TextView>( R.id.tv_item_edit_address_map_search_address )
                        val naviIcon = addressRow.findViewById<ImageView>( R.id.icon_navi )
                        val mapsIcon = addressRow.findViewById<ImageView>( R.id.icon_maps )
                        val color = addressRow.context.parseColor(R.attr.color_text_primary)
                        naviIcon.setColorFilter(color)
                        mapsIcon.setColorFilter(color)



                        adressName.text = string_address
                        // последний айтем открывает навигацию по всему заказу, остальные — маршрут до своего адреса
                        if( i == finalCount - 1){
                            naviIcon.visibility = View.GONE
                            mapsIcon.visibility = View.VISIBLE
                            addressRow.setOnClickListener(TaximeterStartListener(activity,existingOrder, dialog))
                        } else {
                            // The index i matches the filtered adresses list, because the string
                            // array was filled in that same order.
                            addressRow.setOnClickListener(RouteClickListener(activity, adresses, i, dialog))
                        }
                        dialog.let { container.addView( addressRow ) }
                    }

                    // The title feature is requested before setContentView. Android requires this
                    // order for requestWindowFeature.
                    dialog.requestWindowFeature( Window.FEATURE_NO_TITLE )
                    dialog.window?.setBackgroundDrawableResource( R.drawable.bg_dialog )
                    dialog.setContentView( setNaviDialog )

                    dialog.show()
                    naviDialog = dialog
                }
            }
        }
        // Replaced on every call and null when no dialog was shown, so onDetachedFromWindow can
        // reach only the most recent dialog.
        this.dialog = naviDialog
    }

    /**
     * Works only for an order in state 4 that has a tariff; any other case closes the taximeter.
     * If updateCost returns null, nothing further is updated, and its placeholders stay on screen.
     */
    private fun updateOrderInfo() {
        val order = driverState.handler.getOrder(orderId)
        if (order != null && order.state == 4 && order.tariff != null) {
            val fare = updateCost(order)

            if (fare != null) {
                val speedKmH = locationMonitor.getSpeedKmh()
                speedRoute.text = String.format("%d", speedKmH)

                val bonus: Double? = order.price?.let { it.toDouble() }
                if (bonus != null) {
                    bonusCont.visibility = View.VISIBLE
                    // The price is scaled to two decimals with HALF_UP and a trailing zero pair is
                    // stripped. A price of 150.0 becomes "150.00" and then "150". A price of 150.5
                    // becomes "150.50" and stays that way.
                    val s1 = BigDecimal(bonus).setScale(2, RoundingMode.HALF_UP).toString()
                    val s2 = s1.replace(",00", "").replace(".00", "")
                    bonusValue.text = s2
                } else {
                    bonusCont.visibility = View.GONE
                }
                // The other-order strip shows only for a nonzero id. Its address label changes
                // only if that order can still be found.
                val otherId = findOtherOrderId()
                if (otherId != 0L) {
                    contRel.visibility = View.VISIBLE
                    val orderFrom = driverState.handler.getOrder(otherId)
                    if (orderFrom != null)
                        adressStart.text = orderFrom.firstAddress
                } else {
                    contRel.visibility = View.GONE
                }

                // The first pass for an order seeds the timer from arrival time, clamped at 0 if
                // the clock is behind. Each later update adds one second.
                routeTimeSeconds = if (routeTimeSeconds == -1L || routeTimeOrderId != orderId) {
                    routeTimeOrderId = orderId
                    // Integer division truncates: a difference of 65400 ms gives 65 seconds.
                    val elapsed = (TimeUtils.instance.currentMillis - order.arrivalTime.millis) / 1000
                    if (elapsed > 0) elapsed else 0L
                } else {
                    routeTimeSeconds + 1
                }
                TimeFormatter.bindDuration(routeTimeSeconds, icTimeRoute, timeRoute)
                val meters = fare.tripState.totalDistance
                // Meters are converted to kilometres before rounding to a tenth: 2350 m becomes
                // 2.35 km before roundToTenth.
                val distanceInKm: Float = meters / 1000f
                val s3 = distanceInKm.roundToTenth()
                kmRoute.text = s3

                val taximetrName = order.baseTariff?.shortName
                if (!taximetrName.isNullOrEmpty()) {
                    shortName.text = taximetrName
                } else {
                    shortName.text = ""
                }

                geoZone?.let {
                    // A missing condition name falls back to the to-city string.
                    it.text = order.getConditionName() ?: resources.getString(R.string.to_city)
                }

                updateIdleTime(fare)

                // There are three cases. A non-cash order with the method "cashless" uses the
                // cashless icon and text. Any other non-cash method uses the card icon and text. A
                // cash order uses the balance icon and cash text.
                if (order.isNotCash) {
                    if ("cashless" == order.paymentMethod) {
                        val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_cash_less_while, context.theme)
                        textTipeCost.setText(R.string.contrag_cost)
                        iconTipeCost.setImageDrawable(drawable)
                    } else {
                        val drawable = VectorDrawableCompat.create(resources, R.drawable.v3_ic_cr_card_while, context.theme)
                        textTipeCost.setText(R.string.contrag_cost_card)
                        iconTipeCost.setImageDrawable(drawable)
                    }
                    contTipeCost.setBackgroundResource(R.drawable.tt_bg_info_cost_contrag)
                } else {
                    contTipeCost.setBackgroundResource(R.drawable.tt_bg_info_cost_nal)
                    textTipeCost.setText(R.string.tt_nal_cost)
                    iconTipeCost.setImageResource(R.drawable.ic_menu_balance)
                }
            }
        } else {
            presenterOf(this).closeTaximeter()
        }
    }

    /**
     * With activation info present, the button is re-enabled and styled from the flag. Without it,
     * the button gets the plain background and stays disabled.
     */
    private fun refreshExemptButton() {
        if( driverState.activationInfo != null ) {
            updateExemptButtonStyle()
        }
        else {
            buttonExempt.setBackgroundResource( R.drawable.tt_bg_button_heder)
            buttonExempt.isEnabled = false
        }
    }

    private fun updateExemptButtonStyle() {
        // Always re-enables the button, so calling this also undoes the disable from
        // onExemptClicked.
        buttonExempt.isEnabled = true
        if (uiSettings.isFlag)
            buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder_blue)
        else
            buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder)
    }

    companion object {
        /**
         * Returns the view's own view model. Listeners and observers here use it to reach
         * TaximeterActions.
         */
        fun presenterOf(view: TaximeterView): TaximeterActions {
            return view.viewModel
        }
    }

}
