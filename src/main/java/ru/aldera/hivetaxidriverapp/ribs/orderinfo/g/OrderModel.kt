/*
 * Carries the display values of one order: distances, payment method, stops, cost strings, tariff,
 * time and which buttons to show. Most values are nullable preformatted strings, while the flags
 * and buttonsState are always set. isNeedConfirmation is private, so outside this class it only
 * appears in toString.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo.g

class OrderModel(
        val distanceToDispatch: String?,
        val routeDistance: String?,
        val paymentMethod: PaymentMethod?,
        val addressesList: List<OrderAddress>?,
        val costModifier: String?,
        val isShowCostModifierValue: Boolean,
        val clientCost: String?,
        val costByBonuses: String?,
        val tariffShortTitle: String?,
        val driverCost: String?,
        val time: String?,
        val buttonsState: ButtonsState,
        private val isNeedConfirmation: Boolean
) {

    /**
     * Uses the identity hash from Any, which stays consistent with equals always returning false.
     */
    override fun hashCode(): Int = super.hashCode()

    // Models are never considered equal, not even to themselves.
    override fun equals(other: Any?): Boolean = false

    override fun toString(): String {
        return "OrderModel(distanceToDispatch=$distanceToDispatch, routeDistance=$routeDistance, paymentMethod=$paymentMethod, addressesList=$addressesList, costModifier=$costModifier, isShowCostModifierValue=$isShowCostModifierValue, clientCost=$clientCost, costByBonuses=$costByBonuses, tariffShortTitle=$tariffShortTitle, driverCost=$driverCost, time=$time, buttonsState=$buttonsState, isNeedConfirmation=$isNeedConfirmation)"
    }
}
