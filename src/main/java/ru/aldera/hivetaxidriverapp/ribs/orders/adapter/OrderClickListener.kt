/*
 * Forwards a tap on an order card to the owning OrdersAdapter's onItemClick, passing only the
 * order's id.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.adapter

import android.view.View
import ru.aldera.hivetaxidriverapp.ribs.orders.list.OrderItem

class OrderClickListener(private val adapter: OrdersAdapter, val order: OrderItem, holder: OrdersAdapter.OrderViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onItemClick(order.id)
    }
}
