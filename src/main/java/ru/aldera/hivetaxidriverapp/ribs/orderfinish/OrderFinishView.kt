/*
 * Shows the order-finish bottom sheet, inflated from layoutId, with its child views bound by
 * ButterKnife. While the sheet is attached, it observes two sources. Each reestimate goes to
 * updateFromReestimate, which redraws the totals, receipt rows, payment icon and address list,
 * then shows the sheet. The state flow toggles the bonuses row. Clicks only forward to viewModel,
 * and dismissing the sheet calls goBack.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.plusAssign
import androidx.core.widget.TextViewCompat
import butterknife.BindView
import butterknife.OnClick
import app.coroutines.util.roundHalfUp
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.recycler.AddressViewHolder
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.recycler.ReceiptElementViewHolder

@SuppressLint("ViewConstructor")
class OrderFinishView(viewModel: OrderFinishInteractorInput, parentViewGroup: ViewGroup) :
        BaseBottomSheet<OrderFinishInteractorInput>(
                viewModel,
                parentViewGroup.context
        ) {

    @BindView(R.id.ll_view_order_finish_streets)
    lateinit var streetsLayout: LinearLayoutCompat

    @BindView(R.id.ll_view_order_finish_receipt)
    lateinit var receiptLinearLayout: LinearLayoutCompat

    @BindView(R.id.tv_view_order_finish_total_cost)
    lateinit var totalCostTextView: AppCompatTextView

    @BindView(R.id.tv_view_order_finish_total_cost_value)
    lateinit var totalValueTextView: AppCompatTextView

    @BindView(R.id.iv_view_order_finish_pay_type)
    lateinit var payTypeImageView: AppCompatImageView

    @BindView(R.id.iv_view_order_finish_bonuses_edit)
    lateinit var editBonusesImageView: AppCompatImageView

    @BindView(R.id.iv_view_order_finish_edit_total_cost)
    lateinit var editTotalCostImageView: AppCompatImageView

    @BindView(R.id.rl_view_order_finish_bonuses)
    lateinit var bonusesLayout: RelativeLayout

    @BindView(R.id.tv_view_order_finish_bonuses_value)
    lateinit var bonusesValueTextView: AppCompatTextView

    /**
     * contentView returns this spinner, so the base sheet shows a 44sdp progress indicator,
     * centred in its frame, as its content.
     */
    private val progressBar = ProgressBar(context).apply {
        layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp),
                resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp)
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    override val layoutId = R.layout.view_order_finish

    override val contentView: View
        get() = progressBar

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Uniform autosizing with maxLines 1 shrinks a long amount so it fits on a single line.
        totalCostTextView.let { TextViewCompat.setAutoSizeTextTypeWithDefaults(it, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM) }
        totalCostTextView.maxLines = 1

        // Every emission redraws the whole sheet and calls show() again.
        observe(viewModel.reestimates) { reeStimate ->
            updateFromReestimate(this, reeStimate)
        }

        observe(viewModel.getStateFlow()) {
            // A null state hides the whole bonuses row. Otherwise the row shows the value, and its
            // edit icon appears only when isEditBonusesEnabled is true.
            if (it != null) {
                bonusesLayout.visibility = View.VISIBLE
                bonusesValueTextView.text = it.value
                editBonusesImageView.visibility = if (it.isEditBonusesEnabled) View.VISIBLE else View.GONE
            } else {
                bonusesLayout.visibility = View.GONE
            }
        }


    }

    override val animationEnabled = false

    override val topMargin: Int
      get() = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        else
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)

    override fun onDismissed() {
       viewModel.goBack()
    }

    @OnClick(R.id.iv_view_order_finish_edit_total_cost)
    fun onEditCost() {
        // The edit-cost icon calls showPayment rather than opening a cost dialog itself.
        viewModel.showPayment()
    }

    @OnClick(R.id.bt_view_order_finish)
    fun onCheckActionButtonClicked() {
        viewModel.completeOrder()
    }

    @OnClick(R.id.iv_view_order_finish_bonuses_edit)
    fun onBonusesEditClick() {
        viewModel.applyBonuses()
    }

    /**
     * Formats as the roundHalfUp result plus a space and the rouble sign; for example, a result of
     * 150 becomes "150 ₽".
     */
    private fun BigDecimal.formatMoney() = "${roundHalfUp(this)} ₽"

    companion object  {

        @SuppressLint("SetTextI18n")
        fun updateFromReestimate(view: OrderFinishView, reeStimate: WS_OrderReestimate) {

            view.run {
                totalCostTextView.text = reeStimate.toPay.formatMoney()
                totalValueTextView.text = reeStimate.total.formatMoney()

                // Visibility is checked again on each reestimate, so a change in online payment
                // availability shows up on the next update.
                editTotalCostImageView.visibility = if (viewModel.isOnlinePaymentAvailable()) View.VISIBLE else View.GONE

                receiptLinearLayout.run {
                    // Clearing first keeps repeated reestimates from stacking duplicate receipt
                    // rows.
                    removeAllViews()
                    reeStimate.check.forEach {
                        val cost = it.cost.formatMoney()
                        addView(
                                ReceiptElementViewHolder(
                                        receiptLinearLayout,
                                        it.title,
                                        cost
                                ).view
                        )
                    }
                }

                val payType = viewModel.getPaymentMethod()

                // Only "cash" and "cashless" get their own icons; any other value, null included,
                // gets the card icon.
                val resource = when (payType) {
                    "cash" -> ContextCompat.getDrawable(context, R.drawable.ic_pay_by_cash)
                    "cashless" -> ContextCompat.getDrawable(context, R.drawable.ic_pay_by_partner)
                    else -> ContextCompat.getDrawable(context, R.drawable.ic_pay_by_card)
                }
                payTypeImageView.setImageDrawable(resource)

                val money = reeStimate.toPay.formatMoney()


                totalCostTextView.text = money


                // A null order ends only this run block. The address list keeps its old rows, and
                // show() below still runs.
                val order = viewModel.order ?: return@run
                val places = order.addressPoints
                streetsLayout.removeAllViews()
                places.forEachIndexed { index, addressItem ->

                    if (addressItem == null) return@forEachIndexed
                    if (index == 0) {
                        // A non-empty order comment replaces the first point's label, and it
                        // writes into the address item itself.
                        order.comment?.let {
                            if (it.isNotEmpty()) {
                                addressItem.label = it
                            }
                        }
                    }
                    // A single point is never "last". With three points, index 2 gets the finish
                    // icon.
                    val isLastItem = places.size > 1 && index == places.count() - 1

                    streetsLayout.addView(
                            AddressViewHolder(
                                    streetsLayout,
                                    addressItem.let {
                                        // Text priority is infoWithCityName when non-empty, then
                                        // rawAddress, then the fallback string, trimmed at the
                                        // end.
                                        var str = it.rawAddress
                                        if (!it.infoWithCityName.isNullOrEmpty()) str =
                                                it.infoWithCityName
                                        if (str == null || str == "") str =
                                                context.resources.getString(R.string.address_not_cauldron)
                                        str.trim()
                                    },
                                    when {
                                        // The pickup-point icon wins over the finish icon, even on
                                        // the last point.
                                        addressItem.hasPickupPointFlag() -> R.drawable.ic_pickup_point
                                        isLastItem -> R.drawable.ic_finish
                                        else -> R.drawable.ic_address_point
                                    }

                            ).view)


                }
                // A one-point order gets a second row, showing the fallback address text with the
                // finish icon, so two rows are drawn.
                if (places.size == 1) {
                    streetsLayout += AddressViewHolder(
                            streetsLayout,
                            resources.getString(R.string.address_not_cauldron),
                            R.drawable.ic_finish
                    ).view

                }
            }
            view.show()
        }

    }

}
