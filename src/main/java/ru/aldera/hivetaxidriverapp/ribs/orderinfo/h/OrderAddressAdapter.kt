/*
 * Shows OrderAddress stops in a RecyclerView, one item_dialog_auto_offer_address row per stop.
 * Callers replace the whole list through updateItems, which triggers a full rebind.
 * onBindViewHolder picks an icon for every stop, and fills the address comment, order comment and
 * option labels only for the first row. Every later row hides those sections.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo.h

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.coroutines.util.parseColor

import kotlinx.android.synthetic.main.item_dialog_auto_offer_address.view.*

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.OrderAddress
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

class OrderAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list: updateItems copies the given elements into it, so adding to or
     * removing from the caller's list later does not change it.
     */
    private val items: MutableList<OrderAddress> = mutableListOf()

    fun updateItems(newItems: MutableList<OrderAddress>) {
        items.clear()
        items.addAll(newItems)
        // A full refresh is used because the whole list has been replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // The cast holds because onCreateViewHolder only creates AddressViewHolder.
        with(holder as AddressViewHolder) {
            val isFirstTrip = position == 0
            // A single stop never counts as last. With three stops, position 2 is last; with one
            // stop, size > 1 is false, so that stop never gets the finish icon.
            val isLastTrip = items.size > 1 && position == items.lastIndex

            val item = items[position]
            AndroidUtils.applyTextScale(
                    itemView.tv_dialog_auto_offer_address,
                    itemView.tv_dialog_auto_offer_address_comment,
                    itemView.tv_dialog_auto_offer_order_comment
            )
            // A null address shows the default point text from resources instead.
            itemView.tv_dialog_auto_offer_address.text = item.address ?: context.getString(R.string.WS_o_a_adress_point_default)

            itemView.iv_item_dialog_auto_offer_address_point.setImageResource(
                    when {
                        item.isPickup -> R.drawable.ic_pickup_point
                        isLastTrip -> R.drawable.ic_finish
                        else -> R.drawable.ic_address_point
                    }
            )

            // Comment and option rows are filled only for position 0; other positions hide these
            // views so a recycled holder shows nothing from another stop.
            if (isFirstTrip) {
                // Each section is set to visible or gone in both branches, so a recycled row never
                // keeps the state of the row it showed before.
                if (item.addressComment != null) {
                    itemView.ll_dialog_auto_offer_address_comment.visibility = View.VISIBLE
                    itemView.tv_dialog_auto_offer_address_comment.text = item.addressComment
                } else {
                    itemView.ll_dialog_auto_offer_address_comment.visibility = View.GONE
                }

                if (item.orderComment != null) {
                    itemView.ll_dialog_auto_offer_order_comment.visibility = View.VISIBLE
                    itemView.tv_dialog_auto_offer_order_comment.text = item.orderComment
                } else {
                    itemView.ll_dialog_auto_offer_order_comment.visibility = View.GONE
                }

                // Old labels are removed before new ones are added because the same holder can be
                // bound again. An empty options list still shows the section, just with no labels.
                item.options?.let { options ->
                    itemView.ll_dialog_auto_offer_order_option_name.removeAllViews()
                    itemView.ll_dialog_auto_offer_order_options.visibility = View.VISIBLE

                    options.forEach {
                        val optionText = TextView(context).apply {
                            // Each label is built in code with the car-options color from the
                            // theme, a size in pixels and no extra font padding.
                            setTextColor(context.parseColor(R.attr.color_car_options))
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(com.intuit.sdp.R.dimen._16sdp))
                            includeFontPadding = false

                            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                // Only a left margin is set, which spaces the labels apart in the
                                // row.
                                setMargins(context.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._6sdp), 0, 0, 0)
                            }

                            text = it
                        }

                        itemView.ll_dialog_auto_offer_order_option_name.addView(optionText)
                    }
                } ?: run {
                    itemView.ll_dialog_auto_offer_order_option_name.removeAllViews()
                    itemView.ll_dialog_auto_offer_order_options.visibility = View.GONE
                }
            } else {
                itemView.ll_dialog_auto_offer_address_comment.visibility = View.GONE
                itemView.ll_dialog_auto_offer_order_comment.visibility = View.GONE
                itemView.ll_dialog_auto_offer_order_option_name.removeAllViews()
                itemView.ll_dialog_auto_offer_order_options.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_auto_offer_address, parent, false)
        return AddressViewHolder(view)
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
