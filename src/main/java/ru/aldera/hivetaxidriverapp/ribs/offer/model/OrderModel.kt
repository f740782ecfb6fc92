/*
 * A data class, so equality and copy cover every field: offer times, distances and costs as
 * strings, payment method and addresses.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

data class OrderModel(
    val time: String?,
    val distanceToDispatch: String?,
    val routeDistance: String?,
    val paymentMethod: PaymentMethod?,
    val addressesList: List<AddressInfo>?,
    val clientCost: String?,
    val costByBonuses: String?,
    val costModifier: String?,
    val isShowCostModifierValue: Boolean,
    val tariffShortTitle: String?,
    val driverCost: String?
)
