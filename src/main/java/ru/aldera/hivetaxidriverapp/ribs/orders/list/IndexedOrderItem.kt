package ru.aldera.hivetaxidriverapp.ribs.orders.list

class IndexedOrderItem(
        val position: Int,
        val rank: Int,
        val item: OrderItem
) {
    /**
     * Identity hash from Any, consistent with equals never matching, even for the same instance.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }

    // Never equal, so every instance is treated as changed
    override fun equals(other: Any?): Boolean {
        return false
    }
}
