/*
 * Inflates one address row in the parent's context without attaching it, so the caller adds view
 * itself, and fills the row in the constructor. Each text part hides its container when it has
 * nothing to show.
 */
package ru.aldera.hivetaxidriverapp.ribs.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.aldera.hivetaxidriverapp.data.AddressItem
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption
import ru.aldera.hivetaxidriverapp.demo.R

/**
 * One address row of an order card: the point icon, the address, its entrance details, the label
 * set on the item and, on the first row, the order's options. A null item is the empty
 * destination row.
 */
class HOrderInfoAddress2(
    parent: ViewGroup,
    item: AddressItem?,
    options: List<WS_TariffOption>?,
    isLast: Boolean,
    isFirst: Boolean
) {

    val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_auto_offer_address, parent, false)

    init {
        // The pickup-point flag wins over isLast, so a last address that is a pickup point gets
        // the pickup icon. A null item has no flag, so on the last row it gets the finish icon.
        view.findViewById<ImageView>(R.id.iv_item_dialog_auto_offer_address_point).setImageResource(
            when {
                item?.hasPickupPointFlag() == true -> R.drawable.ic_pickup_point
                isLast -> R.drawable.ic_finish
                else -> R.drawable.ic_address_point
            }
        )
        view.findViewById<TextView>(R.id.tv_dialog_auto_offer_address).text =
            item?.getDisplayName() ?: parent.context.getString(R.string.WS_o_a_adress_point_default)
        show(R.id.ll_dialog_auto_offer_address_comment, R.id.tv_dialog_auto_offer_address_comment, item?.getEntranceDetails())
        show(R.id.ll_dialog_auto_offer_order_comment, R.id.tv_dialog_auto_offer_order_comment, item?.label)
        val optionNames = view.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_option_name)
        // Only the first row lists options, and titles that are null are dropped. A list with no
        // titles hides the block, just as a missing list does.
        val titles = if (isFirst) options?.mapNotNull { it.title } else null
        view.findViewById<View>(R.id.ll_dialog_auto_offer_order_options).visibility =
            if (titles.isNullOrEmpty()) View.GONE else View.VISIBLE
        titles?.forEach { optionNames.addView(TextView(parent.context).apply { text = it }) }
    }

    /**
     * Hides the container when the text is null or empty, but still sets the text view to that
     * text.
     */
    private fun show(containerId: Int, textId: Int, text: String?) {
        view.findViewById<View>(containerId).visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(textId).text = text
    }
}
