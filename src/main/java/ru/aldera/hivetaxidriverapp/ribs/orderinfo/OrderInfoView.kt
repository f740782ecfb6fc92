/*
 * Bottom sheet that shows an order's details and forwards the driver's button taps to its view
 * interactor. ButterKnife annotations bind the views. On attach, the sheet wires the address list
 * and then observes the interactor's state, redrawing distances, payment icon, costs, tariff, time
 * and buttons for each non-null emission. Most optional fields map null to GONE and a value to
 * visible text. The sheet is shown only once a state arrives with a non-null address list, and
 * dismissal is reported back through onDismissed.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.fragments.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.h.OrderAddressAdapter
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.ButtonsState
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.OrderAddress
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.PaymentMethod
import ru.aldera.hivetaxidriverapp.utils.isPortraitOrientation

@SuppressLint("ViewConstructor")
class OrderInfoView(
    viewModel: OrderInfoViewInteractor,
    parentViewGroup: ViewGroup
) : BaseBottomSheet<OrderInfoViewInteractor>(viewModel, parentViewGroup.context) {

    @BindView(R.id.tv_dialog_order_info_route_distance)
    lateinit var tvRouteDistance: TextView

    @BindView(R.id.tv_dialog_order_info_distance_to_pickup_point)
    lateinit var tvDistanceToPickupPoint: TextView

    @BindView(R.id.tv_dialog_order_info_order_cost)
    lateinit var tvClientCost: TextView

    @BindView(R.id.tv_dialog_order_info_order_accept_cost)
    lateinit var tvAcceptCost: TextView

    @BindView(R.id.tv_dialog_order_info_tariff)
    lateinit var tvTariff: TextView

    @BindView(R.id.iv_dialog_order_info_red_arrow)
    lateinit var ivRedArrow: ImageView

    @BindView(R.id.tv_order_info_cost_modifier)
    lateinit var tvCostModifier: TextView

    @BindView(R.id.iv_dialog_order_info_pay_kind)
    lateinit var ivPayKind: ImageView

    @BindView(R.id.btn_dialog_order_info_accept)
    lateinit var btnAccept: Button

    @BindView(R.id.btn_dialog_order_info_decline)
    lateinit var btnDecline: Button

    @BindView(R.id.tv_dialog_order_info_time)
    lateinit var tvOrderTime: TextView

    @BindView(R.id.tv_dialog_order_info_cost_by_bonuses)
    lateinit var tvCostByBonuses: TextView

    @BindView(R.id.ll_order_info_bonuses_container)
    lateinit var llBonusesContainer: LinearLayout

    @BindView(R.id.rv_dialog_order_info_route_list)
    lateinit var rvRoutes: RecyclerView

    /**
     * Created once with the view and reused across attaches, so re-attaching keeps the same
     * adapter instance.
     */
    private val routesAdapter = OrderAddressAdapter()

    /**
     * A null list leaves the items and the sheet untouched. A non-null list, even an empty one,
     * replaces the adapter items with a mutable copy and shows the sheet, so the sheet first
     * appears with the first state that carries addresses.
     */
    private fun setRoutes(orderAddresses: List<OrderAddress>?){
        if (orderAddresses != null) {
            routesAdapter.updateItems(orderAddresses.toMutableList())
            show()
        }
    }

    /**
     * The accept button also reads as begin shift or confirm depending on buttonsState, and every
     * one of those labels routes to onTakeOrderClick.
     */
    @OnClick(R.id.btn_dialog_order_info_accept)
    fun onAcceptClick(){
        viewModel.onTakeOrderClick()
    }

    /**
     * Both the full decline label and the short one used in CONFIRM_ORDER call onDeclineClick.
     */
    @OnClick(R.id.btn_dialog_order_info_decline)
    fun onDeclineClick(){
        viewModel.onDeclineClick()
    }

    @OnClick(R.id.tv_dialog_order_info_show_map_details)
    fun onMapClick(){
        viewModel.onDetailsClick()
    }

    /**
     * Computed on each read, so the margin follows the current orientation: the 47sdp dimension in
     * portrait and 40sdp in landscape, converted to pixels.
     */
    override val topMargin: Int
        get() = if (isPortraitOrientation()) {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        } else {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
        }

    /**
     * Turns off the base sheet's animation flag for this sheet.
     */
    override val animationEnabled = false

    /**
     * The BindView fields above refer to ids inside this layout.
     */
    override val layoutId = R.layout.view_order_info

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The SpacingItemDecoration is added only on the first attach, so repeated attaches keep
        // the same spacing.
        rvRoutes.adapter = routesAdapter
        // A fresh LinearLayoutManager, vertical by default, is set on every attach.
        rvRoutes.layoutManager = LinearLayoutManager(rvRoutes.context)
        // Passes dimension resource ids, not pixel values, plus the context; the top edge gets no
        // spacing and the bottom edge does.
        if (rvRoutes.itemDecorationCount == 0) rvRoutes.addItemDecoration(
            SpacingItemDecoration(
                com.intuit.sdp.R.dimen._10sdp,
                com.intuit.sdp.R.dimen._10sdp,
                com.intuit.sdp.R.dimen._9sdp,
                com.intuit.sdp.R.dimen._11sdp,
                rvRoutes.context,
                includeTopEdge = false,
                includeBottomEdge = true
            )
        )

        // Runs for each state emission; a null state leaves every view as it was.
        observe(viewModel.state) {
            if (it != null) {
                val context = context
                // A value v renders as v, a space and the distance unit string; null shows two
                // dashes in place of the number.
                tvDistanceToPickupPoint.text =
                    it.distanceToDispatch?.let { value ->
                        String.format(
                            "%s %s",
                            value,
                            context.getString(R.string.distance_string)
                        )
                    } ?: String.format(
                        "-- %s",
                        context.getString(R.string.distance_string)
                    )
                // Same formatting as the pickup distance, applied to the route length.
                tvRouteDistance.text =
                    it.routeDistance?.let { value ->
                        String.format(
                            "%s %s",
                            value,
                            context.getString(R.string.distance_string)
                        )
                    } ?: String.format(
                        "-- %s",
                        context.getString(R.string.distance_string)
                    )

                // The icon is set and made visible only for a non-null payment method. The when is
                // used as an argument, so it must cover every PaymentMethod constant; a new
                // constant fails to compile until it gets a drawable here.
                ivPayKind.visibility = it.paymentMethod?.let { paymentMethod ->
                    ivPayKind.setImageResource(
                        when (paymentMethod) {
                            PaymentMethod.CASH -> R.drawable.ic_pay_by_cash
                            PaymentMethod.CARD -> R.drawable.ic_pay_by_card
                            PaymentMethod.CONTRACTOR -> R.drawable.ic_pay_by_partner
                        }
                    )
                    View.VISIBLE
                } ?: View.GONE

                setRoutes(it.addressesList)

                // The red arrow depends only on whether a modifier exists, so with the flag false
                // the arrow still shows without its text.
                val costModifier = it.costModifier
                val isShowCostModifierValue = it.isShowCostModifierValue
                // A modifier value becomes visible only when isShowCostModifierValue is true and
                // is hidden when the flag is false.
                if (costModifier != null) {
                    ivRedArrow.visibility = View.VISIBLE
                    if (isShowCostModifierValue) {
                        tvCostModifier.visibility = View.VISIBLE
                        tvCostModifier.text = costModifier
                    } else {
                        tvCostModifier.visibility = View.GONE
                    }
                } else {
                    ivRedArrow.visibility = View.GONE
                    tvCostModifier.visibility = View.GONE
                }

                // The client cost is shown verbatim with no unit added here; null hides the field.
                it.clientCost.let { clientCost ->
                    if (clientCost == null) {
                        tvClientCost.visibility = View.GONE
                    } else {
                        tvClientCost.visibility = View.VISIBLE
                        tvClientCost.text = clientCost
                    }
                }

                // Null hides the whole bonuses container, not just the text; otherwise the amount
                // is inserted into a format string resource.
                it.costByBonuses.let { costByBonuses ->
                    if (costByBonuses == null) {
                        llBonusesContainer.visibility = View.GONE
                    } else {
                        llBonusesContainer.visibility = View.VISIBLE
                        tvCostByBonuses.text = context.getString(
                            R.string.dialog_auto_offer_by_bonuses,
                            costByBonuses
                        )
                    }
                }

                it.tariffShortTitle.let { tariffShortTitle ->
                    if (tariffShortTitle == null) {
                        tvTariff.visibility = View.GONE
                    } else {
                        tvTariff.visibility = View.VISIBLE
                        tvTariff.text = tariffShortTitle
                    }
                }

                // The driver's accept cost is shown verbatim when present and hidden when null.
                it.driverCost.let { driverCost ->
                    tvAcceptCost.visibility = View.GONE
                    if (driverCost == null) {
                        tvAcceptCost.visibility = View.GONE
                    } else {
                        tvAcceptCost.visibility = View.VISIBLE
                        tvAcceptCost.text = driverCost
                    }
                }
                // The order time follows the same pattern: shown as is, or hidden when null.
                it.time.let { time ->
                    if (time == null) {
                        tvOrderTime.visibility = View.GONE
                    } else {
                        tvOrderTime.visibility = View.VISIBLE
                        tvOrderTime.text = time
                    }
                }

                //button state
                when(it.buttonsState) {
                    // Every branch sets the visibility of both buttons, so switching states never
                    // leaves a stale button on screen.
                    ButtonsState.START_SHIFT -> {
                        btnAccept.visibility = View.VISIBLE
                        btnAccept.setText(R.string.order_info_begin_shift)
                        btnDecline.visibility = View.GONE
                    }
                    ButtonsState.ACCEPT_ORDER -> {
                        btnAccept.visibility = View.VISIBLE
                        btnAccept.setText(R.string.dialog_order_info_accept)
                        btnDecline.visibility = View.GONE
                    }
                    ButtonsState.DECLINE_ORDER -> {
                        btnDecline.visibility = View.VISIBLE
                        btnDecline.setText(R.string.dialog_order_info_decline)
                        btnAccept.visibility = View.GONE
                    }

                    // The only state where both buttons are visible, and both use their short
                    // labels.
                    ButtonsState.CONFIRM_ORDER -> {
                        btnAccept.visibility = View.VISIBLE
                        btnAccept.setText(R.string.dialog_order_info_confirm_short)
                        btnDecline.visibility = View.VISIBLE
                        btnDecline.setText(R.string.dialog_order_info_decline_short)
                    }
                }
            }
        }
    }

    /**
     * Reports the sheet's dismissal to the interactor.
     */
    override fun onDismissed() {
        viewModel.onDismiss()
    }
}
