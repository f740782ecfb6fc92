package ru.aldera.hivetaxidriverapp.ribs.orders

/** Passes a selected order id on to the view's model. */
class OrderIdConsumer(private val syntheticKind: Int, private val syntheticArg: Any) :
    (Long) -> Unit {
    /**
     * syntheticKind is never read; syntheticArg has to be an OrdersView or the cast throws
     * ClassCastException.
     */
    override fun invoke(orderId: Long) {
        (syntheticArg as OrdersView).onFreeOrderClick(orderId)
    }
}
