/*
 * Shows HitchhikeItem entries in a RecyclerView, as either a filter bar or client ticket cards,
 * and reports taps through two optional callbacks. The callbacks also shape the list: without a
 * ticket callback only one row is shown, and without a filter callback row 0 becomes an empty
 * placeholder. getItemViewType picks the row kind, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder to that kind and fills it. Filter taps report a
 * byte code for the tapped field, and ticket taps report the ticket's itemId.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.binding.ItemHitchhikeClientTicketBinding
import ru.aldera.hivetaxidriverapp.binding.HitchhikeBadgeFilterBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.hitchhiketickets.model.HitchhikeItem

class HitchhikeAdapter(hitchhikeItemsList: List<HitchhikeItem>,
                       private val filterClickListener: ((Byte) -> Unit)? = null,
                       private val ticketClickListener: ((Long) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: List<HitchhikeItem> = hitchhikeItemsList

    /**
     * With no ticket callback, the count is DEFAULT_ITEMS_COUNT (one row), so five items still
     * give one row; otherwise every item gets a row.
     */
    override fun getItemCount() = if (ticketClickListener == null) DEFAULT_ITEMS_COUNT else items.size

    /**
     * Filter rows always yield -1, and ticket rows yield their ticket id.
     */
    override fun getItemId(position: Int) = items[position].itemId

    /**
     * With no filter callback, position 0 gets the placeholder type whatever item sits there;
     * every other position follows the item's class.
     */
    override fun getItemViewType(position: Int) = when {
        filterClickListener == null && position == 0 -> TICKET_PLACEHOLDER_TYPE
        items[position] is HitchhikeItem.Filter -> FILTER_ITEM_TYPE
        else -> CLIENT_TICKET_ITEM_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Mirrors the placeholder check in getItemViewType, so the blank holder is never cast to a
        // filter or ticket holder.
        if (filterClickListener == null && position == 0) return

        val item = items[position]
        // The casts rely on getItemViewType having chosen the holder from the same item class at
        // this position.
        if (item is HitchhikeItem.Filter) {
            (holder as FilterViewHolder).bind(item)
        } else if (item is HitchhikeItem.ClientTicketItem) {
            (holder as ClientTicketViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FILTER_ITEM_TYPE -> FilterViewHolder(inflate(parent, R.layout.item_hitchhike_filter))
            CLIENT_TICKET_ITEM_TYPE -> ClientTicketViewHolder(inflate(parent, R.layout.item_hitchhike_client_ticket))
            else -> PlaceholderViewHolder(View(parent.context))
        }
    }

    private fun inflate(parent: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)


    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = HitchhikeBadgeFilterBinding.bind(itemView)
        // Both colors are computed once per holder and reused on every bind.
        private val primaryColor = itemView.context.parseColor(R.attr.color_text_primary)
        private val disabledColor = itemView.context.parseColor(R.attr.color_text_disabled)

        // The listeners are set again on every bind, so a recycled holder reports to this
        // adapter's filterClickListener, or does nothing when it is null.
        fun bind(filterItem: HitchhikeItem.Filter): Unit = with(binding) {
            filterOrigin.setOnClickListener { filterClickListener?.invoke(FILTER_ORIGIN) }
            filterDestination.setOnClickListener { filterClickListener?.invoke(FILTER_DESTINATION) }
            filterDate.setOnClickListener { filterClickListener?.invoke(FILTER_DATE) }
            filterTime.setOnClickListener { filterClickListener?.invoke(FILTER_TIME) }

            // All four fields follow the same rule: a non-null value is shown in the primary
            // color, and null shows the hint string in the disabled color. Because also returns
            // its non-null receiver, the run branch runs only when the field is null.
            filterItem.origin?.also {
                badgeOrigin.setTextColor(primaryColor)
                origin.text = it
                origin.setTextColor(primaryColor)
            } ?: run {
                badgeOrigin.setTextColor(disabledColor)
                origin.setText(R.string.hitchhike_filter_origin)
                origin.setTextColor(disabledColor)
            }

            filterItem.destination?.also {
                badgeDestination.setTextColor(primaryColor)
                destination.text = it
                destination.setTextColor(primaryColor)
            } ?: run {
                badgeDestination.setTextColor(disabledColor)
                destination.setText(R.string.hitchhike_filter_destination)
                destination.setTextColor(disabledColor)
            }

            filterItem.date?.also {
                dateIcon.setColorFilter(primaryColor)
                date.text = it
                date.setTextColor(primaryColor)
            } ?: run {
                dateIcon.setColorFilter(disabledColor)
                date.setText(R.string.hitchhike_filter_date)
                date.setTextColor(disabledColor)
            }

            filterItem.time?.also {
                timeIcon.setColorFilter(primaryColor)
                time.text = it
                time.setTextColor(primaryColor)
            } ?: run {
                timeIcon.setColorFilter(disabledColor)
                time.setText(R.string.hitchhike_filter_time)
                time.setTextColor(disabledColor)
            }
        }
    }


    inner class ClientTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemHitchhikeClientTicketBinding.bind(itemView)
        /**
         * Tapping the card reports the item's itemId, which equals the _ticketId it was built
         * with.
         */
        fun bind(itemClientTicket: HitchhikeItem.ClientTicketItem) = with(binding) {
            origin.text = itemClientTicket.origin
            destination.text = itemClientTicket.destination
            cost.text = itemClientTicket.cost
            dateTime.text = itemClientTicket.time
            root.setOnClickListener { ticketClickListener?.invoke(itemClientTicket.itemId) }
        }
    }


    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * The view type codes must stay distinct. The FILTER_* bytes are the values
     * filterClickListener receives for taps on origin, destination, date and time.
     */
    private companion object {
        const val FILTER_ITEM_TYPE = 0
        const val CLIENT_TICKET_ITEM_TYPE = 1
        const val TICKET_PLACEHOLDER_TYPE = 2
        const val DEFAULT_ITEMS_COUNT = 1

        // It must be corresponded to adapter's field 'filterClickListener'
        const val FILTER_ORIGIN = 0.toByte()
        const val FILTER_DESTINATION = 1.toByte()
        const val FILTER_DATE = 2.toByte()
        const val FILTER_TIME = 3.toByte()
    }

}
