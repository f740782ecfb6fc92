/*
 * Renders a history list with two row kinds: section headers and ticket rows. getItemViewType maps
 * each HistoryItem2 subtype to a view type, and onCreateViewHolder inflates the matching layout
 * for it. onBindViewHolder then casts the holder back and fills it. Header rows take their colour
 * and title from the active flag. Ticket rows show date, route and cost, and report taps through
 * the constructor callback with the ticket's preorder flag and id.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.binding.ItemHitchhikeClientTicketBinding
import ru.aldera.hivetaxidriverapp.binding.ItemTextBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.hitchhikehistory.model.HistoryItem2

class HitchhikeHistoryAdapter(
        historyItemsList: List<HistoryItem2>,
        private val onItemClick: (Boolean, Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: List<HistoryItem2>

    init {
        items = historyItemsList
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    /**
     * Ticket rows are type 1 and headers are type 0. onCreateViewHolder treats any non-zero type
     * as a ticket, so these two methods must stay in step.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is HistoryItem2.TicketItem -> 1
        is HistoryItem2.HeaderItem -> 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts hold only because each item's view type produced the matching holder; a header
        // bound to a ticket holder would throw ClassCastException.
        if (item is HistoryItem2.HeaderItem)
            (holder as HeaderViewHolder).bind(item.active)
        else if (item is HistoryItem2.TicketItem)
            (holder as TicketViewHolder).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType != 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hitchhike_client_ticket, parent, false)
            holder = TicketViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hitchhike_history_header, parent, false)
            holder = HeaderViewHolder(view)
        }
        return holder
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemTextBinding = ItemTextBinding.bind(itemView)

        /**
         * Active headers use the preorder-time colour and the active title; all others use the
         * primary text colour and the completed title. Here this.text is the binding's view, while
         * the bare text is the local string resource id.
         */
        fun bind(active: Boolean) = with(binding) {
            val color = if (active) {
                itemView.context.parseColor(R.attr.color_preorder_time)
            } else {
                itemView.context.parseColor(R.attr.color_text_primary)
            }
            val text = if (active) {
                R.string.hitchhike_history_header_active
            } else {
                R.string.hitchhike_history_header_completed
            }
            this.text.setText(text)
            this.text.setTextColor(color)
        }
    }

    /**
     * Must be inner, because its click listener reads the adapter's private onItemClick.
     */
    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemHitchhikeClientTicketBinding = ItemHitchhikeClientTicketBinding.bind(itemView)

        fun bind(ticket: HistoryItem2.TicketItem) {
            with(binding) {
                // Preorder tickets show their date in the preorder-time colour, and all others in
                // the secondary text colour.
                val color = if (ticket.preorder) {
                    itemView.context.parseColor(R.attr.color_preorder_time)
                } else {
                    itemView.context.parseColor(R.attr.color_text_secondary)
                }
                this.dateTime.setText(ticket.date)
                this.dateTime.setTextColor(color)
                this.origin.setText(ticket.origin)
                this.destination.setText(ticket.destination)
                this.cost.setText(ticket.cost)
                this.root.setOnClickListener { _ -> onItemClick(ticket.preorder, ticket.id) }
            }
        }
    }
}
