/*
 * Renders offer addresses in a RecyclerView, with one inflated row per AddressInfo. setItems
 * replaces the whole backing list and redraws every row. onBindViewHolder then fills each row,
 * looking up its views by id on every bind. A row's icon depends on its pickup flag and on whether
 * it is the last of several items. Only position 0 may show the address comment, order comment and
 * options; every other row hides those blocks because recycled views keep whatever state earlier
 * binds left on them.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.coroutines.util.parseColor

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.offer.model.AddressInfo
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

class OfferAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list. setItems copies the caller's elements into it, so later changes to
     * the caller's list go unseen until setItems runs again.
     */
    private val items = ArrayList<AddressInfo>()

    fun setItems(list: List<AddressInfo>) {
        // Clearing first stops old addresses from staying ahead of the new ones; an empty list
        // leaves zero rows.
        items.clear()
        items.addAll(list)
        // Every row is redrawn because the whole list is replaced and no per-item difference is
        // computed.
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dialog_auto_offer_address, parent, false)
        return AddressViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns AddressViewHolder.
        val vh = holder as AddressViewHolder
        val item = items[position]
        val isFirst = position == 0
        // A single-item list has position 0 as first but not last, so it never gets the finish
        // icon. With three items, only position 2 is last.
        val isLast = items.size > 1 && position == items.lastIndex

        val root = vh.itemView

        val scaledTextViews = arrayOf<TextView>(
            root.findViewById(R.id.tv_dialog_auto_offer_address),
            root.findViewById(R.id.tv_dialog_auto_offer_address_comment),
            root.findViewById(R.id.tv_dialog_auto_offer_order_comment),
        )
        // The text scale is applied on every bind, recycled rows included.
        AndroidUtils.applyTextScale(*scaledTextViews)

        // адрес
        root.findViewById<TextView>(R.id.tv_dialog_auto_offer_address).text =
            item.address ?: root.context.getString(R.string.WS_o_a_adress_point_default)

        // иконка точки
        root.findViewById<ImageView>(R.id.iv_item_dialog_auto_offer_address_point)
            .setImageResource(
                when {
                    // Branch order matters: a pickup point that is also last still shows the
                    // pickup icon.
                    item.isPickup -> R.drawable.ic_pickup_point
                    isLast -> R.drawable.ic_finish
                    else -> R.drawable.ic_address_point
                }
            )

        // только для первой точки показываем комменты/опции
        if (isFirst) {
            // адресный комментарий
            item.addressComment?.let { c ->
                root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_address_comment).visibility =
                    View.VISIBLE
                // A non-null but empty comment still makes the comment block visible.
                root.findViewById<TextView>(R.id.tv_dialog_auto_offer_address_comment).text = c
            } ?: run {
                // This branch runs only for a null comment, since the let block ends in an
                // assignment and yields Unit, never null.
                root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_address_comment).visibility =
                    View.GONE
            }

            // комментарий к заказу
            item.orderComment?.let { oc ->
                root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_comment).visibility =
                    View.VISIBLE
                root.findViewById<TextView>(R.id.tv_dialog_auto_offer_order_comment).text = oc
            } ?: run {
                root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_comment).visibility =
                    View.GONE
            }

            // дополнительные параметры
            item.options?.let { options ->
                root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_options).visibility =
                    View.VISIBLE
                // Option views are rebuilt on every bind; previous ones are removed first.
                root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_option_name).removeAllViews()
                // An empty options list still shows the options block, just with no labels.
                for (option in options) {
                    val ctx = vh.itemView.context
                    val tv = TextView(ctx).apply {
                        setTextColor(ctx.parseColor(R.attr.color_car_options))
                        // getDimension already returns pixels, so the size is set in PX units to
                        // avoid scaling it twice.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.resources.getDimension(com.intuit.sdp.R.dimen._16sdp))
                        includeFontPadding = false
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // Only a left margin is set, which spaces the labels apart
                            // horizontally; the first label gets it too.
                            setMargins(ctx.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._6sdp), 0, 0, 0)
                        }
                        text = option
                    }
                    // Labels are appended in the order of the options list.
                    root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_option_name).addView(tv)
                }
            } ?: run {
                root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_options).visibility =
                    View.GONE
            }
        } else {
            // Non-first rows must hide all three blocks, because a view recycled from position 0
            // may still have them visible.
            root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_address_comment).visibility = View.GONE
            root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_comment).visibility = View.GONE
            root.findViewById<LinearLayout>(R.id.ll_dialog_auto_offer_order_options).visibility = View.GONE
        }
    }

    /**
     * The holder caches nothing, so the views are found by id on each bind.
     */
    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
