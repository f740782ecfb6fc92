/*
 * Bottom sheet that shows one hitchhike ticket. Once attached, it binds the ticket layout and
 * observes the view model's ticket state. Each non-null TicketInfo is drawn by renderTicket, which
 * picks the title, date colour, phone row and action button from viewModel.ticketType and then
 * calls show(). Dismissing the sheet sends the view model back.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.binding.ViewHitchhikeClientTicketBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketicketinfo.i.TicketInfo
import ru.aldera.hivetaxidriverapp.utils.isPortraitOrientation

/**
 * Lint's ViewConstructor check is silenced because the view takes a view model and a parent
 * instead of the standard view constructors.
 */
@SuppressLint("ViewConstructor")
class HitchhikeTicketInfoView constructor(
        infoViewModel: HitchhikeTicketInfoContract,
        parentViewGroup: ViewGroup
) : BaseBottomSheet<HitchhikeTicketInfoContract>(infoViewModel, parentViewGroup.context) {

    /**
     * Set in onAttachedToWindow before the ticket state is observed, so renderTicket never runs
     * against an unset binding.
     */
    private lateinit var viewBinding: ViewHitchhikeClientTicketBinding

    /**
     * A ProgressBar 44sdp square, centred by FrameLayout gravity.
     */
    override val contentView: View = ProgressBar(context).apply {
        layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp),
                resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._44sdp)).apply { gravity = Gravity.CENTER }
    }

    override val layoutId: Int = R.layout.view_hitchhike_client_ticket

    /**
     * Defined as a getter, so it reads the orientation on every access: 47sdp in portrait, 40sdp
     * otherwise.
     */
    override val topMargin: Int
        get() = if (isPortraitOrientation()) resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._47sdp)
        else resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._40sdp)

    override val animationEnabled = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding = ViewHitchhikeClientTicketBinding.bind(findViewById(R.id.view_hitchhike_client_ticket))

        // Null states are skipped, so nothing is drawn and show() is not called until a non-null
        // ticket arrives.
        observe(viewModel.ticketState) { state ->
            state?.let { ticket -> renderTicket(ticket) }
        }
    }

    /**
     * Every dismissal is routed to the view model's goBack.
     */
    override fun onDismissed() {
        viewModel.goBack()
    }

    /**
     * Отобразить информацию о билете
     */
    private fun renderTicket(ticket: TicketInfo) {
        with(viewBinding) {
            // Отрисовка заголовка окна: 1 — открытый билет, 2 — закрытый, иначе — билет клиента
            val titleRes = when (viewModel.ticketType.toInt()) {
                1 -> R.string.hitchhike_ticket_info_title_open
                2 -> R.string.hitchhike_ticket_info_title_close
                else -> R.string.hitchhike_ticket_info_title_client
            }
            tvHitchhikeTicketInfoTitle.setText(titleRes)

            // Отрисовка даты и времени посадки
            val dateTimeColor = when (viewModel.ticketType.toInt()) {
                2 -> context.parseColor(R.attr.color_text_primary)
                else -> context.parseColor(R.attr.color_preorder_time)
            }
            tvHitchhikeClientTicketDate.setText(ticket.date)
            tvHitchhikeClientTicketDate.setTextColor(dateTimeColor)

            // Отрисовка начальной и конечной точки маршрута
            tvHitchhikeClientTicketOrigin.setText(ticket.origin)
            tvHitchhikeClientTicketDestination.setText(ticket.destination)

            // Отрисовка информации о стоимости и служебное сообщение
            tvHitchhikeClientTicketCost.setText(ticket.cost)
            // A null note hides the comment view, while a non-null note only sets its text.
            ticket.note?.let { note -> tvHitchhikeClientTicketComment.setText(note) }
                    ?: run { tvHitchhikeClientTicketComment.visibility = View.GONE }

            // Отрисовка телефона
            when (viewModel.ticketType.toInt()) {
                0 -> {
                    tvHitchhikeClientTicketPhone.visibility = View.VISIBLE
                    ticket.reference?.let {
                        tvHitchhikeClientTicketPhone.setText(it)
                        tvHitchhikeClientTicketPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimension(com.intuit.sdp.R.dimen._19sdp))
                    } ?: let {
                        btnHitchhikeTicketInfoAction.visibility = View.GONE
                        tvHitchhikeClientTicketPhone.setText(R.string.hitchhike_ticket_info_phone_text)
                        tvHitchhikeClientTicketPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimension(com.intuit.sdp.R.dimen._16sdp))
                    }
                }
                else -> tvHitchhikeClientTicketPhone.visibility = View.GONE
            }

            // Example: type 1 gives the decline background and the close text, and type 2 the
            // success background and the repeat text. Type 0, or any other value, gives the
            // success background and the call text.
            val buttonBackground = when (viewModel.ticketType.toInt()) {
                1 -> ContextCompat.getDrawable(context, R.drawable.bg_cornered_button_decline)
                else -> ContextCompat.getDrawable(context, R.drawable.bg_cornered_button_success)
            }
            val buttonText = when (viewModel.ticketType.toInt()) {
                1 -> R.string.hitchhike_ticket_info_button_close
                2 -> R.string.hitchhike_ticket_info_button_repeat
                else -> R.string.hitchhike_ticket_info_button_call
            }
            btnHitchhikeTicketInfoAction.background = buttonBackground
            btnHitchhikeTicketInfoAction.setText(buttonText)
            // The listener receives the same drawable and string id set on the button, plus the
            // view model and the ticket.
            btnHitchhikeTicketInfoAction.setOnClickListener(
                    ActionClickListener(
                            buttonBackground,
                            buttonText,
                            viewModel,
                            ticket
                    )
            )
            // Runs at the end of every render, so each new ticket state calls show() again.
            show()
        }
    }
}
