/*
 * Shows the driver's home screen: a drawer with car and shift details, plus cards for tariff,
 * stand, options, taximeter and finance. On attach it sets up the toolbar and drawer, then
 * subscribes to presenter streams through observe. Each stream restyles one group of bound
 * widgets, switching between an enabled colour scheme and a disabled one. Drawer items and cards
 * forward their clicks to presenter methods through @OnClick. The only mutable state is
 * initialSync, which setShiftState reads and clears so the first shift value is applied without
 * animation.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import butterknife.BindView
import butterknife.OnClick
import com.kyleduo.switchbutton.SwitchButton
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfo
import ru.aldera.hivetaxidriverapp.ribs.home.model.ConnectionStatus
import ru.aldera.hivetaxidriverapp.ribs.home.model.DriverPlan
import ru.aldera.hivetaxidriverapp.ribs.home.model.OrdersCount
import ru.aldera.hivetaxidriverapp.ribs.home.model.StandInfo
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * The constructor takes a presenter and a parent group instead of the standard (Context,
 * AttributeSet) pair, so this view cannot be inflated from XML; the annotation silences lint's
 * check for those constructors.
 */
@SuppressLint("ViewConstructor")
class HomeView(
    viewModel: HomePresenter,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<HomePresenter>(viewModel, parentViewGroup.context) {
    override val layoutId = R.layout.view_home

    /**
     * Every bound field is lateinit, so reading one before binding has run throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    @BindView(R.id.drawer_layout) lateinit var drawerLayout: DrawerLayout

    @BindView(R.id.fl_shift_state) lateinit var flShiftState: FrameLayout
    @BindView(R.id.tv_shift_on) lateinit var tvShiftOn: TextView
    @BindView(R.id.tv_shift_off) lateinit var tvShiftOff: TextView

    @BindView(R.id.sw_shift_state) lateinit var swShiftState: SwitchButton
    /**
     * Starts true and is cleared by the first setShiftState call. Nothing resets it on a later
     * re-attach, so only the view's very first shift sync skips the switch animation.
     */
    private var initialSync = true

    /**
     * One instance is kept for the view's lifetime, so the remove-then-add in onAttachedToWindow
     * always operates on the same object.
     */
    private val homeDrawerListener = HomeDrawerListener()

    @BindView(R.id.tv_reg_num) lateinit var tvRegNum: TextView
    @BindView(R.id.tv_car_model) lateinit var tvCarModel: TextView
    @BindView(R.id.tv_call_sign) lateinit var tvCallSign: TextView
    @BindView(R.id.iv_car_model) lateinit var ivCarModel: ImageView
    @BindView(R.id.iv_call_sign) lateinit var ivCallSign: ImageView

    @BindView(R.id.cv_button_options) lateinit var cvButtonOptions: CardView
    @BindView(R.id.iv_options) lateinit var ivOptions: ImageView
    @BindView(R.id.tv_options_title) lateinit var tvOptionsTitle: TextView
    @BindView(R.id.tv_options_value) lateinit var tvOptionsValue: TextView

    @BindView(R.id.cv_button_stand) lateinit var cvButtonStand: CardView
    @BindView(R.id.iv_stand) lateinit var ivStand: ImageView
    @BindView(R.id.tv_stand_name) lateinit var tvStandName: TextView
    @BindView(R.id.tv_stand_queue_current) lateinit var tvStandQueueCurrent: TextView
    @BindView(R.id.tv_stand_queue_total) lateinit var tvStandQueueTotal: TextView
    @BindView(R.id.sub_stand) lateinit var subStand: LinearLayout

    @BindView(R.id.cv_button_taximetr) lateinit var cvButtonTaximetr: CardView
    @BindView(R.id.iv_taximeter) lateinit var ivTaximiter: ImageView

    @BindView(R.id.cv_button_tariff) lateinit var cvButtonTariff: CardView
    @BindView(R.id.iv_car_number_plate_tariff) lateinit var ivTariff: ImageView
    @BindView(R.id.tv_tariff_title) lateinit var tvTariffTitle: TextView

    @BindView(R.id.cont_plan) lateinit var contPlan: LinearLayout
    @BindView(R.id.ic_time) lateinit var fhIcTime: ImageView
    @BindView(R.id.fh_time) lateinit var fhTime: TextView
    @BindView(R.id.ic_my_orders) lateinit var fhIcMyOrders: ImageView
    @BindView(R.id.fh_count_orders) lateinit var fhCountOrders: TextView

    @BindView(R.id.home_value_finance) lateinit var homeValueFinance: TextView
    @BindView(R.id.current_order_count) lateinit var currentOrderCount: TextView
    @BindView(R.id.pre_orders_count) lateinit var preOrdersCount: TextView
    @BindView(R.id.my_orders_count) lateinit var myOrdersCount: TextView
    @BindView(R.id.home_cont_finance) lateinit var homeContFinance: CardView
    @BindView(R.id.tv_app_version) lateinit var tvAppVersion: TextView

    @BindView(R.id.v_covid_separator) lateinit var vCovidSeparator: View
    @BindView(R.id.tv_covid) lateinit var tvCovid: TextView
    @BindView(R.id.iv_covid) lateinit var ivCovid: ImageView

    @BindView(R.id.iv_hitchhike_image) lateinit var ivHitchhikeImage: ImageView
    @BindView(R.id.tv_hitchhike_drawer_item) lateinit var tvHitchhikeDrawerItem: TextView

    @BindView(R.id.connection_state_view) lateinit var vConnectionState: ConnectionStateView

    /**
     * Runs on every attach: it configures the toolbar and drawer, applies one-off state read from
     * the presenter, then registers all stream observers.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        with(toolbar) {
            setNavigationIcon(R.drawable.ic_drawer_menu)
            setActionIcon(R.drawable.ic_phone)
            // Opens the drawer from the start edge.
            setActionListener(object : Toolbar.ToolbarActionListener {
                override fun onAction() {
                    drawerLayout.openDrawer(Gravity.START)
                }
            })
            // A second listener of a different interface type; it reaches the presenter through
            // the companion getPresenter, because inside this anonymous object `this` is the
            // listener, not the view.
            setActionListener(object : Toolbar.ToolbarActionListener2 {
                override fun onAction() {
                    getPresenter(this@HomeView).hideMenu()
                }
            })
        }

        // The same listener is re-registered on each attach, so only one is ever present.
        drawerLayout.removeDrawerListener(homeDrawerListener)
        drawerLayout.addDrawerListener(homeDrawerListener)

        // The covid row's visibility is read once per attach from isDriverOnline and is not
        // refreshed by any stream below.
        val visibility = if (viewModel.isDriverOnline()) VISIBLE else GONE

        vCovidSeparator.visibility = visibility
        ivCovid.visibility = visibility
        tvCovid.visibility = visibility

        // The switch is touched only when canExit is true, so it is always set to checked without
        // animation; otherwise it keeps its current state.
        if (viewModel.canExit()) {
            swShiftState.setCheckedImmediately(viewModel.canExit())
        }

        val versionString = viewModel.formatExitMessage(resources.getString(R.string.fragment_home_drawer_version))
        tvAppVersion.text = versionString

        // Both OK states only hide the banner. Both error states hide it first and then show an
        // error, passing 0 for GPS and 1 for network.
        observe(viewModel.observeState()) {
            when (it) {
                ConnectionStatus.GPS_OK -> vConnectionState.hide()
                ConnectionStatus.GPS_ERROR -> {
                    vConnectionState.hide()
                    vConnectionState.showError(0)
                }
                ConnectionStatus.NETWORK_OK -> vConnectionState.hide()
                ConnectionStatus.NETWORK_ERROR -> {
                    vConnectionState.hide()
                    vConnectionState.showError(1)
                }
            }
        }

        // Network-state emissions drive the shift labels and switch; see setShiftState.
        observe(viewModel.observeNetworkState()) {
            setShiftState(it)
        }
        observe(viewModel.observeMessages()) {

            // Car info counts as available only when both model and registration number are
            // non-null. For example, model "Sedan" with a null reg number falls back to
            // placeholder text for all three lines, drawn in the disabled colour.
            val isAvailable = it.carModel != null && it.carRegNum != null
            val carInfoColor = if (isAvailable) {
                context.parseColor(R.attr.color_text_secondary)
            } else {
                context.parseColor(R.attr.color_text_disabled)
            }

            // When info is available but callSign is null, the call-sign placeholder is shown;
            // when info is unavailable, the placeholder is used whatever callSign holds.
            val callSignText = if (isAvailable) it.callSign
            ?: resources.getString(R.string.fragment_home_drawer_callsign) else resources.getString(
                R.string.fragment_home_drawer_callsign
            )
            val modelText = if (isAvailable) it.carModel else resources.getString(R.string.fragment_home_drawer_car_model)
            val regNumText = if (isAvailable) it.carRegNum else resources.getString(R.string.fragment_home_drawer_car_number)
            // A null call sign is always drawn in the disabled colour, even when model and reg
            // number are present.
            val callSignColor = if (it.callSign == null) context.parseColor(
                R.attr.color_text_disabled
            ) else carInfoColor

            ivCallSign.setColorFilter(callSignColor)
            tvCallSign.text = callSignText
            tvCallSign.setTextColor(callSignColor)

            ivCarModel.setColorFilter(carInfoColor)
            tvCarModel.text = modelText
            tvCarModel.setTextColor(carInfoColor)

            tvRegNum.text = regNumText
            tvRegNum.setTextColor(carInfoColor)
            tvRegNum.isEnabled = isAvailable
        }

        observe(viewModel.observeWarnings()) {

            // The tariff card is enabled only when a plan name exists; otherwise it shows the
            // generic tariff label in disabled colours.
            val isAvailable = it.driverPlanName != null
            val text = if (isAvailable) it.driverPlanName else resources.getString(R.string.fragment_home_button_text_tariff)
            val cardBgColor = if (isAvailable) ContextCompat.getColor(
                context,
                R.color.color_bg_button_driver_plan
            ) else context.parseColor(R.attr.color_disabled)
            val contentColor = if (isAvailable) ContextCompat.getColor(
                context,
                R.color.bg_white
            ) else context.parseColor(R.attr.color_text_disabled)

            cvButtonTariff.isEnabled = isAvailable
            cvButtonTariff.setCardBackgroundColor(cardBgColor)
            ivTariff.setColorFilter(contentColor)
            tvTariffTitle.text = text
            tvTariffTitle.setTextColor(contentColor)

            // Example: endDate "12:00" with ordersLeft null shows the time row, hides the orders
            // row, keeps contPlan visible and uses the 20sdp title. If both are null, contPlan is
            // hidden but the title stays at 20sdp.
            if (isAvailable) {
                val timeText = it.endDate
                val carshareText = it.ordersLeft

                if (timeText != null) {
                    fhIcTime.visibility = VISIBLE
                    fhTime.visibility = VISIBLE
                    fhTime.text = timeText
                } else {
                    fhIcTime.visibility = GONE
                    fhTime.visibility = GONE
                }

                if (carshareText != null) {
                    fhIcMyOrders.visibility = VISIBLE
                    fhCountOrders.visibility = VISIBLE
                    fhCountOrders.text = carshareText
                } else {
                    fhIcMyOrders.visibility = GONE
                    fhCountOrders.visibility = GONE
                }

                val visibility = if (timeText != null || carshareText != null) VISIBLE else GONE
                contPlan.visibility = visibility
                // getDimension returns pixels, which is why the size is applied with
                // COMPLEX_UNIT_PX rather than as sp.
                tvTariffTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._20sdp))

            } else {

                contPlan.visibility = GONE
                tvTariffTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._15sdp))

            }
        }

        // The boolean alone decides whether the taximeter card is enabled and which colours it
        // uses.
        observe(viewModel.observeLoading()) {
            val cardBgColor = if (it) ContextCompat.getColor(
                context,
                R.color.color_bg_button_taximiter
            ) else context.parseColor(R.attr.color_disabled)
            val contentColor = if (it) ContextCompat.getColor(
                context,
                R.color.bg_white
            ) else context.parseColor(R.attr.color_text_disabled)

            ivTaximiter.setColorFilter(contentColor)

            cvButtonTaximetr.isEnabled = it
            cvButtonTaximetr.setCardBackgroundColor(cardBgColor)
        }

        // Order counts arrive already formatted and are assigned as text without any conversion.
        observe(viewModel.observeOrders()) {
            currentOrderCount.text = it.currentOrders
            preOrdersCount.text = it.preOrders
            myOrdersCount.text = it.myOrdersCount
        }

        // Every emission enables and colours the finance card; nothing in this view disables it
        // again.
        observe(viewModel.observeSubtitle()) {
            homeContFinance.isEnabled = true
            homeValueFinance.text = it
            homeContFinance.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_bg_button_money))
        }

        observe(viewModel.observeEvents()) {
            // Three cases. A null name gives a disabled card with the stand label at 15sdp. An
            // empty name gives an enabled card saying "not in stand" at 15sdp. A non-empty name
            // gives an enabled card with the name at 20sdp and the queue row shown.
            val isAvailable = it.standName != null
            // The !! relies on isAvailable having already tested standName for null.
            val text = if (isAvailable) if (it.standName!!.isEmpty()) resources.getString(R.string.fragment_home_button_text_not_in_stand) else it.standName
            else resources.getString(R.string.fragment_home_button_text_stand)
            val textSize = if (isAvailable && !it.standName.isNullOrEmpty()) resources.getDimension(R.dimen._20sdp) else resources.getDimension(R.dimen._15sdp)
            val cardBgColor = if (isAvailable) ContextCompat.getColor(context, R.color.color_bg_button_stand) else context.parseColor(R.attr.color_disabled)
            val contentColor = if (isAvailable) ContextCompat.getColor(context, R.color.text_white) else context.parseColor(R.attr.color_text_disabled)

            cvButtonStand.isEnabled = isAvailable
            cvButtonStand.setCardBackgroundColor(cardBgColor)
            subStand.visibility = if (!it.standName.isNullOrEmpty()) VISIBLE else GONE
            ivStand.setColorFilter(contentColor)
            tvStandName.text = text
            tvStandName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            tvStandName.setTextColor(contentColor)

            // Queue texts are written in all three cases, but they are only visible when subStand
            // is shown.
            tvStandQueueCurrent.text = it.queueCurrent
            tvStandQueueTotal.text = it.queueTotal
        }

        observe(viewModel.observeTitle()) {
            // A null or empty value disables the card. The old value text is then left in place
            // but hidden by the visibility change below.
            val isAvailable = !it.isNullOrEmpty()

            val cardBgColor = if (isAvailable) ContextCompat.getColor(context, R.color.color_bg_button_options) else context.parseColor(R.attr.color_disabled)
            val contentColor = if (isAvailable) ContextCompat.getColor(context, R.color.text_white) else context.parseColor(R.attr.color_text_disabled)

            if (isAvailable) {
                tvOptionsValue.text = it
            }

            ivOptions.setColorFilter(contentColor)

            tvOptionsTitle.setTextColor(contentColor)
            tvOptionsValue.visibility = if (!isAvailable) GONE else VISIBLE
            cvButtonOptions.isEnabled = isAvailable
            cvButtonOptions.setCardBackgroundColor(cardBgColor)
        }

        // The online flag shows or hides the hitchhike image and its drawer label together.
        observe(viewModel.observeOnlineState()) {
            val ivVisibility = if (it) VISIBLE else GONE
            ivHitchhikeImage.visibility = ivVisibility
            tvHitchhikeDrawerItem.visibility = ivVisibility
        }
    }

    /**
     * Shows exactly one of the on/off labels and sets the container's activated state. The switch
     * is written only when it differs from isOnShift, so re-emitting the same value causes no
     * toggle or animation.
     */
    private fun setShiftState(isOnShift: Boolean) {
        tvShiftOn.visibility = if (isOnShift) VISIBLE else GONE
        tvShiftOff.visibility = if (isOnShift) GONE else VISIBLE
        flShiftState.isActivated = isOnShift

        if (swShiftState.isChecked != isOnShift) {
            // The first sync sets the switch without animation
            if (initialSync) {
                swShiftState.setCheckedImmediately(isOnShift)
            } else {
                swShiftState.isChecked = isOnShift
            }
        }

        // Cleared even when the switch already matched, so every later change animates.
        initialSync = false
    }

    /**
     * The drawer item handlers below each forward to a single presenter method and change no view
     * state themselves.
     */
    @OnClick(R.id.ll_menu_crash)
    fun onMenuCrashClick() {
        viewModel.showExitDialog()
    }

    @OnClick(R.id.ll_menu_hitchhike)
    fun onMenuHitchhikeClick() {
        viewModel.showMenu()
    }

    @OnClick(R.id.ll_menu_info)
    fun onMenuInfoClick() {
        viewModel.onResume()
    }

    @OnClick(R.id.ll_menu_push)
    fun onMenuPushClick() {
        viewModel.onEndWork()
    }

    @OnClick(R.id.ll_menu_settings)
    fun onMenuSettingsClick() {
        viewModel.showDrawer()
    }

    @OnClick(R.id.ll_menu_support)
    fun onMenuSupportClick() {
        viewModel.refreshHome()
    }


    @OnClick(R.id.tv_exit)
    fun onExitClick() {
        viewModel.onDrawerToggle()
    }

    @OnClick(R.id.tv_covid)
    fun onCoronaClick() {
        viewModel.hideDrawer()
    }

    /**
     * The card handlers below only fire while the observers above have the card enabled, because a
     * disabled view does not deliver clicks from touch.
     */
    @OnClick(R.id.cv_button_tariff)
    fun onDriverPlanClick() {
        viewModel.onStartWork()
    }

    @OnClick(R.id.cv_button_stand)
    fun onStandClick() {
        viewModel.showProgress()
    }

    @OnClick(R.id.cv_button_options)
    fun onOptionsClick() {
        viewModel.hideLoading()
    }

    @OnClick(R.id.cv_button_taximetr)
    fun onTaximeterClick() {
        viewModel.showNoCars()
    }

    @OnClick(R.id.btn_orders_list)
    fun onOrdersListClick() {
        viewModel.onShiftEnd()
    }

    /**
     * Tapping the connection banner forwards to the presenter regardless of which error it shows.
     */
    @OnClick(R.id.connection_state_view)
    fun onStatusViewClicked() {
        viewModel.onBackPressed()
    }

    @OnClick(R.id.home_cont_finance)
    fun onMoneyBalanceClick() {
        viewModel.onViewReady()
    }

    companion object {

        const val INITIAL_INDEX = 0

        @JvmStatic
        fun getPresenter(view: HomeView): HomePresenter = view.viewModel
    }
}
