/*
 * Bottom-sheet view for composing a ticket. On attach it binds the layout, wires eight rows to
 * click handlers and starts observing the interactor's TicketModel stream. Each non-null model is
 * drawn by renderState and the sheet is then shown. Row clicks go through ClickListener, which
 * turns a fixed index into either a selectFilter call or the create request. Closing the sheet
 * reports dismiss() back to the interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import app.coroutines.util.parseColor
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import ru.aldera.hivetaxidriverapp.binding.ViewHitchhikeCreateTicketBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket.model.TicketModel
import ru.aldera.hivetaxidriverapp.utils.isPortraitOrientation

/**
 * Корневое view создания заявки.
 *
 * Состояние интерактора отображается в [renderState]. По клику на элемент списка вызывается
 * соответствующая логика [ClickListener].
 */
@SuppressLint("ViewConstructor")
class HitchhikeCreateTicketView(
    viewModel: HitchhikeCreateTicketListener,
    parentViewGroup: ViewGroup,
) : BaseBottomSheet<HitchhikeCreateTicketListener>(viewModel, parentViewGroup.context) {

    override val layoutId: Int = R.layout.view_hitchhike_create_ticket
    /**
     * Assigned only in onAttachedToWindow. renderState reads it, so it must not run before attach,
     * or the lateinit access throws.
     */
    private lateinit var viewBinding: ViewHitchhikeCreateTicketBinding

    /**
     * A 44sdp square spinner centred in its FrameLayout parent, created once with the view.
     */
    private val progressBar = ProgressBar(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp),
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp)
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * The getter only reads the field, so every read returns the same ProgressBar instance.
     */
    override val contentView: View get() = progressBar

    /**
     * Recomputed on each read, so the orientation at read time decides the value: 47sdp in
     * portrait, 40sdp otherwise.
     */
    override val topMargin: Int get() {
        return if (this.isPortraitOrientation()) {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        } else {
            resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)
        }
    }

    override val animationEnabled = false

    /**
     * Both colours are resolved once from theme attributes when the view is constructed, and every
     * renderState call reuses them.
     */
    private val primaryTextColor = context.parseColor(R.attr.color_text_primary)
    private val disabledTextColor = context.parseColor(R.attr.color_text_disabled)

    override fun onDismissed() {
        viewModel.dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The view with id view_hitchhike_create_ticket must be in the hierarchy once
        // super.onAttachedToWindow() returns, because the binding is made from it. Binding happens
        // on every attach and replaces the previous one.
        viewBinding = ViewHitchhikeCreateTicketBinding.bind(findViewById(R.id.view_hitchhike_create_ticket))

        // Indices follow row order: 0 origin, 1 destination, 2 date, 3 time, 4 car, 5 cost, 6
        // comment, 7 the create button. Changing an index here also changes which filter index
        // ClickListener sends.
        viewBinding.llHitchhikeCreateTicketOrigin.setOnClickListener(ClickListener(0, this))
        viewBinding.llHitchhikeCreateTicketDestination.setOnClickListener(ClickListener(1, this))
        viewBinding.llHitchhikeCreateTicketDate.setOnClickListener(ClickListener(2, this))
        viewBinding.llHitchhikeCreateTicketTime.setOnClickListener(ClickListener(3, this))
        viewBinding.llHitchhikeCreateTicketCar.setOnClickListener(ClickListener(4, this))
        viewBinding.llHitchhikeCreateTicketCost.setOnClickListener(ClickListener(5, this))
        viewBinding.llHitchhikeCreateTicketComment.setOnClickListener(ClickListener(6, this))
        viewBinding.llHitchhikeCreateTicketButton.setOnClickListener(ClickListener(7, this))

        // Started after viewBinding is set, because renderState depends on it. Null states are
        // ignored: nothing is drawn and show() is not called until a non-null model arrives. Every
        // later non-null model is drawn and show() is called again.
        observe(viewModel.observeState()) { state ->
            state?.let {
                renderState(it)
                show()
            }
        }
    }

    /**
     * Each optional field has two looks. A value shows its text, with the badge and text in the
     * primary colour. Null shows a placeholder string, with both in the disabled colour. Origin
     * and destination badges are text tinted with setTextColor; the other badges are images tinted
     * with setColorFilter.
     */
    private fun renderState(state: TicketModel) {

        if (state.origin != null) {
            viewBinding.tvHitchhikeCreateTicketBadgeOrigin.setTextColor(primaryTextColor)
            viewBinding.tvHitchhikeCreateTicketOrigin.text = state.origin
            viewBinding.tvHitchhikeCreateTicketOrigin.setTextColor(primaryTextColor)
        } else {
            viewBinding.tvHitchhikeCreateTicketBadgeOrigin.setTextColor(disabledTextColor)
            viewBinding.tvHitchhikeCreateTicketOrigin.setText(R.string.hitchhike_filter_origin)
            viewBinding.tvHitchhikeCreateTicketOrigin.setTextColor(disabledTextColor)
        }

        if (state.destination != null) {
            viewBinding.tvHitchhikeCreateTicketBadgeDestination.setTextColor(primaryTextColor)
            viewBinding.tvHitchhikeCreateTicketDestination.text = state.destination
            viewBinding.tvHitchhikeCreateTicketDestination.setTextColor(primaryTextColor)
        } else {
            viewBinding.tvHitchhikeCreateTicketBadgeDestination.setTextColor(disabledTextColor)
            viewBinding.tvHitchhikeCreateTicketDestination.setText(R.string.hitchhike_filter_destination)
            viewBinding.tvHitchhikeCreateTicketDestination.setTextColor(disabledTextColor)
        }

        if (state.date != null) {
            viewBinding.ivHitchhikeCreateTicketBadgeDate.setColorFilter(primaryTextColor)
            viewBinding.tvHitchhikeCreateTicketDate.text = state.date
            viewBinding.tvHitchhikeCreateTicketDate.setTextColor(primaryTextColor)
        } else {
            viewBinding.ivHitchhikeCreateTicketBadgeDate.setColorFilter(disabledTextColor)
            viewBinding.tvHitchhikeCreateTicketDate.setText(R.string.hitchhike_filter_date)
            viewBinding.tvHitchhikeCreateTicketDate.setTextColor(disabledTextColor)
        }

        if (state.time != null) {
            viewBinding.ivHitchhikeCreateTicketBadgeTime.setColorFilter(primaryTextColor)
            viewBinding.tvHitchhikeCreateTicketTime.text = state.time
            viewBinding.tvHitchhikeCreateTicketTime.setTextColor(primaryTextColor)
        } else {
            viewBinding.ivHitchhikeCreateTicketBadgeTime.setColorFilter(disabledTextColor)
            viewBinding.tvHitchhikeCreateTicketTime.setText(R.string.hitchhike_filter_time)
            viewBinding.tvHitchhikeCreateTicketTime.setTextColor(disabledTextColor)
        }

        if (state.car != null) {
            viewBinding.ivHitchhikeCreateTicketBageCar.setColorFilter(primaryTextColor)
            viewBinding.tvHitchhikeCreateTicketCar.text = state.car
            viewBinding.tvHitchhikeCreateTicketCar.setTextColor(primaryTextColor)
        } else {
            viewBinding.ivHitchhikeCreateTicketBageCar.setColorFilter(disabledTextColor)
            viewBinding.tvHitchhikeCreateTicketCar.setText(R.string.hitchhike_create_ticket_car)
            viewBinding.tvHitchhikeCreateTicketCar.setTextColor(disabledTextColor)
        }

        if (state.cost != null) {
            viewBinding.ivHitchhikeCreateTicketBadgeCost.setColorFilter(primaryTextColor)
            viewBinding.tvHitchhikeCreateTicketCost.text = state.cost
            viewBinding.tvHitchhikeCreateTicketCost.setTextColor(primaryTextColor)
        } else {
            viewBinding.ivHitchhikeCreateTicketBadgeCost.setColorFilter(disabledTextColor)
            viewBinding.tvHitchhikeCreateTicketCost.setText(R.string.hitchhike_create_ticket_cost)
            viewBinding.tvHitchhikeCreateTicketCost.setTextColor(disabledTextColor)
        }

        if (state.comment != null) {
            viewBinding.ivHitchhikeCreateTicketBadgeComment.setColorFilter(primaryTextColor)
            viewBinding.tvHitchhikeCreateTicketComment.text = state.comment
            viewBinding.tvHitchhikeCreateTicketComment.setTextColor(primaryTextColor)
        } else {
            viewBinding.ivHitchhikeCreateTicketBadgeComment.setColorFilter(disabledTextColor)
            viewBinding.tvHitchhikeCreateTicketComment.setText(R.string.hitchhike_create_ticket_comment)
            viewBinding.tvHitchhikeCreateTicketComment.setTextColor(disabledTextColor)
        }


        // Only a non-null driverCost updates the text. When it is null, the view keeps whatever it
        // last showed, and only its colour changes below.
        if (state.driverCost != null) {
            viewBinding.tvHitchhikeCreateTicketDriverCost.text = state.driverCost
        }

        // The create button needs six fields; comment and driverCost do not count. For example, a
        // model with everything set except comment enables it, while one with only time null
        // disables it.
        val isEnabled = state.origin != null && state.destination != null && state.date != null && state.time != null && state.car != null && state.cost != null
        // When enabled, both texts use the fixed dark-theme primary colour from resources rather
        // than a theme attribute. When disabled, the theme's disabled colour is read again here.
        val textColor = if (isEnabled) {
            ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
        } else {
            context.parseColor(R.attr.color_text_disabled)
        }
        viewBinding.llHitchhikeCreateTicketButton.isEnabled = isEnabled
        viewBinding.tvHitchhikeCreateTicketDriverButtonText.setTextColor(textColor)
        viewBinding.tvHitchhikeCreateTicketDriverCost.setTextColor(textColor)

    }

    /**
     * A nested, not inner, class: it keeps an explicit reference to the view and reaches the
     * interactor through target.viewModel.
     */
    private class ClickListener(
        private val index: Int,
        private val target: HitchhikeCreateTicketView
    ) : View.OnClickListener {

        /**
         * Indices 0–6 are passed on as the filter index, with the integer literal typed as Byte,
         * and 7 triggers ticket creation. Any other index throws NullPointerException; only 0–7
         * are wired in onAttachedToWindow.
         */
        override fun onClick(view: View) {
            when (index) {
                0 -> target.viewModel.selectFilter(0)
                1 -> target.viewModel.selectFilter(1)
                2 -> target.viewModel.selectFilter(2)
                3 -> target.viewModel.selectFilter(3)
                4 -> target.viewModel.selectFilter(4)
                5 -> target.viewModel.selectFilter(5)
                6 -> target.viewModel.selectFilter(6)
                7 -> target.viewModel.onCreateTicketClicked()
                else -> throw NullPointerException()
            }
        }
    }
}
