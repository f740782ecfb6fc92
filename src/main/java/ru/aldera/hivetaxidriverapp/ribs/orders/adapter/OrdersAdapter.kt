/*
 * Binds a list of orders to cards in a RecyclerView and reports a tap on a card by order id
 * through the onItemClick callback. setOrders hands in the whole list and rebinds everything.
 * onItemInserted announces a single new row and can scroll to keep the top in view; the scroll
 * needs the RecyclerView reference captured in onAttachedToRecyclerView. onCreateViewHolder
 * inflates one card layout per row, and OrderViewHolder caches its child views, which
 * onBindViewHolder fills from each OrderItem and gives a fresh OrderClickListener tied to that
 * row's order.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import app.coroutines.util.parseColor
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.orders.list.OrderItem
import ru.aldera.hivetaxidriverapp.ribs.orders.list.PaymentMethod

/**
 * Receives the id of the tapped order; it is public so OrderClickListener can invoke it.
 */
class OrdersAdapter(val onItemClick: (ordersItemId: Long)-> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOrders is first called, which keeps itemCount at 0 and makes binding a no-op.
     */
    private var orders: List<OrderItem>? = null
    /**
     * Set when the adapter is attached; while it is null, onItemInserted still notifies but cannot
     * scroll.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * notifyItemInserted expects the backing list to already hold the new item, so the caller adds
     * it to the same list object given to setOrders before calling this; an index outside
     * 0..itemCount is ignored and nothing is notified.
     */
    fun onItemInserted(newItemIndex: Int){
        if ((newItemIndex in 0..itemCount) ) {
            notifyItemInserted(newItemIndex)
            // The safe cast yields null for any other kind of layout manager, which skips the
            // scroll.
            val manager = recyclerView?.layoutManager as? LinearLayoutManager
            manager?.run {
                // keep the list pinned to the top when the user is already there
                if (findFirstVisibleItemPosition() == 0 ) {
                    scrollToPosition(0)
                }
            }
        }
    }

    fun setOrders(ordersItemsList: List<OrderItem>){
        orders = ordersItemsList
        // Every visible row is rebound, since no per-item change is known.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int  = orders?.size ?: 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder.
        val viewHolder = holder as OrderViewHolder
        // Returns without binding anything if no list has been set yet.
        val order = orders?.get(position) ?: return

        // Each optional view is set to VISIBLE or GONE on both branches; otherwise a recycled
        // holder would keep the visibility left by its previous order.
        if (order.time != null) {
            viewHolder.timeView.visibility = View.VISIBLE
            viewHolder.timeView.text = order.time
        } else {
            viewHolder.timeView.visibility = View.GONE
        }

        // A missing distance shows as "--" before the unit string: null gives "-- " plus the unit,
        // and 3.5 gives "3.5 " plus the unit.
        viewHolder.distanceToPickup.text = String.format("${order.distanceToPickup ?: "--"} %s", viewHolder.itemView.context.getString(R.string.distance_string))

        viewHolder.routeDistance.text = String.format("${order.routeDistance ?: "--"} %s", viewHolder.itemView.context.getString(R.string.distance_string))

        order.paymentMethod?.let { payMethod ->
            viewHolder.payTypeIcon.setImageResource(when(payMethod) {
                PaymentMethod.CASH -> R.drawable.ic_pay_by_cash
                PaymentMethod.CARD -> R.drawable.ic_pay_by_card
                PaymentMethod.CONTRACTOR -> R.drawable.ic_pay_by_partner
            })
            viewHolder.payTypeIcon.visibility = View.VISIBLE
        } ?: run { viewHolder.payTypeIcon.visibility = View.GONE }

        viewHolder.startAddressIcon.setImageResource(
                if (order.isStartAddressPickupPoint) R.drawable.ic_pickup_point
                else R.drawable.ic_address_point)

        // Null and empty names both fall back to the default address text.
        if (order.startAddressName.isNullOrEmpty()){
            viewHolder.startAddress.text = viewHolder.startAddress.context.getString(R.string.WS_o_a_adress_point_default)
        } else {
            viewHolder.startAddress.text = order.startAddressName
        }

        // Only null hides the end address; an empty name keeps the icon and an empty text visible.
        if (order.endAddressName != null) {
            viewHolder.endAddressIcon.visibility = View.VISIBLE
            viewHolder.endAddress.visibility = View.VISIBLE
            viewHolder.endAddress.text = order.endAddressName
        } else {
            viewHolder.endAddressIcon.visibility = View.GONE
            viewHolder.endAddress.visibility = View.GONE
        }

        // The arrow shows whenever a modifier exists, but the modifier's text shows only if
        // isShowCostModifierValue is also true.
        if (order.costModifier != null){
            viewHolder.arrowIcon.visibility = View.VISIBLE
            if (order.isShowCostModifierValue){
                viewHolder.costModifier.visibility = View.VISIBLE
                viewHolder.costModifier.text = order.costModifier
            } else {
                viewHolder.costModifier.visibility = View.GONE
            }
        }else{
            viewHolder.arrowIcon.visibility = View.GONE
            viewHolder.costModifier.visibility = View.GONE
        }

        if (order.driverCost.isNullOrEmpty()) {
            viewHolder.driverCost.visibility = View.GONE
        } else {
            viewHolder.driverCost.visibility = View.VISIBLE
            viewHolder.driverCost.text = order.driverCost
        }

        // The container is hidden only when both the tariff name and the driver cost are empty;
        // for example, no tariff with a cost of "500" keeps it visible, showing only the cost.
        if (order.tariffName.isNullOrEmpty()) {
            viewHolder.tariffName.visibility = View.GONE
            if (order.driverCost.isNullOrEmpty()) {
                viewHolder.driverCostContainer.visibility = View.GONE
            } else {
                viewHolder.driverCostContainer.visibility = View.VISIBLE
            }
        } else {
            viewHolder.driverCostContainer.visibility = View.VISIBLE
            viewHolder.tariffName.visibility = View.VISIBLE
            viewHolder.tariffName.text = order.tariffName
        }

        if (order.clientCost != null) {
            viewHolder.clientCost.visibility = View.VISIBLE
            viewHolder.clientCost.text = order.clientCost
        } else {
            viewHolder.clientCost.visibility = View.GONE
        }

        viewHolder.bonusesIcon.visibility = if (order.isBonusesApplied) View.VISIBLE else View.GONE

        // The new listener replaces the one from the holder's previous bind, so a tap reports the
        // order bound most recently.
        viewHolder.cardRoot.setOnClickListener(OrderClickListener(this@OrdersAdapter, order, viewHolder))

        // Both branches set a color so a recycled card does not keep the new-order background.
        val bgColor = if (order.isNewOrder){
            viewHolder.cardRoot.context.parseColor(R.attr.color_new_order)
        } else {
            viewHolder.cardRoot.context.parseColor(R.attr.color_background_toolbar)
        }
        viewHolder.cardRoot.setCardBackgroundColor(bgColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return OrderViewHolder(view)
    }


    /**
     * Looks up every child view once per holder, so binding a row does not search the view tree
     * again.
     */
    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bonusesIcon: AppCompatImageView         = itemView.findViewById(R.id.iv_item_order_bonuses)
        val cardRoot: CardView                      = itemView.findViewById(R.id.cv_item_order_root)
        val clientCost: MaterialTextView            = itemView.findViewById(R.id.tv_item_order_client_cost)
        val arrowIcon: AppCompatImageView           = itemView.findViewById(R.id.iv_item_order_arrow)
        val costModifier: TextView                  = itemView.findViewById(R.id.tv_item_order_cost_modifier)
        val distanceToPickup: MaterialTextView      = itemView.findViewById(R.id.tv_item_order_distance_to_pickup)
        val driverCostContainer: LinearLayoutCompat = itemView.findViewById(R.id.ll_driver_cost_container)
        val driverCost: MaterialTextView            = itemView.findViewById(R.id.tv_item_order_driver_cost)
        val endAddressIcon: AppCompatImageView      = itemView.findViewById(R.id.iv_item_order_end_address)
        val endAddress: MaterialTextView            = itemView.findViewById(R.id.tv_item_order_end_address)
        val payTypeIcon: AppCompatImageView         = itemView.findViewById(R.id.iv_item_order_pay_type)
        val routeDistance: MaterialTextView         = itemView.findViewById(R.id.tv_item_order_route_distance)
        val startAddressIcon: AppCompatImageView    = itemView.findViewById(R.id.iv_item_order_start_address)
        val startAddress: MaterialTextView          = itemView.findViewById(R.id.tv_item_order_start_address)
        val tariffName: MaterialTextView            = itemView.findViewById(R.id.tv_item_order_tariff_name)
        val timeView: MaterialTextView              = itemView.findViewById(R.id.tv_item_order_time)
    }
}
