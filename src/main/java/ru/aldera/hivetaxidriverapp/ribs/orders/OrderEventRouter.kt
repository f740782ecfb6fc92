/*
 * Wraps one OrdersView handler as a function. kind 0 routes items to insert, 1 to change and 2 to
 * remove. Null items are ignored, and any other kind throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import ru.aldera.hivetaxidriverapp.ribs.orders.list.IndexedOrderItem

class OrderEventRouter(
    private val kind: Int,
    private val view: OrdersView
): (IndexedOrderItem?) -> Unit {

    override fun invoke(p1: IndexedOrderItem?) {
        when (kind) {
            0 -> { if (p1 != null) OrdersView.onOrderInserted(view, p1) }
            1 -> { if (p1 != null) OrdersView.onOrderChanged(view, p1) }
            2 -> { if (p1 != null) OrdersView.onOrderRemoved(view, p1) }
            else -> throw NullPointerException()
        }
    }

}
