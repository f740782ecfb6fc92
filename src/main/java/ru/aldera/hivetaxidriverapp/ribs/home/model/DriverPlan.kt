/*
 * Immutable plan name, remaining orders and end date, each a nullable string.
 */
package ru.aldera.hivetaxidriverapp.ribs.home.model

data class DriverPlan(
    val driverPlanName: String? = null,
    val ordersLeft: String? = null,
    val endDate: String? = null
)
