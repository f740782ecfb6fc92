package ru.aldera.hivetaxidriverapp.ribs.orders

import kotlinx.coroutines.delay

/** After a delay, clears the new-order mark of the given order and publishes its tab and position. */
internal suspend fun OrdersInteractor.startOrderStatusTimer(
    orderId: Long,
) {
        // Waits 3 seconds before clearing the mark; if the order has left all three lists by then,
        // nothing changes.
        delay(3000L)

        var order = orders.firstOrNull { it.id == orderId }
        if (order == null) {
            order = activeOrders.firstOrNull { it.id == orderId }
        }
        if (order == null) {
            order = scheduledOrders.firstOrNull { it.id == orderId }
        }

        val item = order ?: run {
            return
        }

        // Tab follows list order: 0 for orders, 1 for active, 2 for scheduled, matching the search
        // order above.
        val tabIndex =
            if (orders.contains(item)) 0 else if (activeOrders.contains(item)) 1 else 2
        val list = when (tabIndex) {
            0 -> orders
            1 -> activeOrders
            else -> scheduledOrders
        }
        val idx = list.indexOf(item)
        // Replaced by a copy rather than mutated, so observers comparing items see a changed
        // element.
        list[idx] = item.copy(isNewOrder = false)

        // Remove from addedOrderIds
        addedOrderIds.remove(item.id)

        sortHighlight.tryEmit(Pair(tabIndex, idx))
}
