/*
 * Holds the display data for one order in the order list. Most distance, time and cost fields are
 * already formatted strings. distanceToOrder is the one numeric distance, a Double that can be
 * compared directly. Location, payment and date fields are nullable, while the flags are plain
 * Booleans.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders.list

import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime

/**
 * Being a data class, equals and hashCode cover every constructor property. Two items with the
 * same id but a different cost or flag are therefore unequal.
 */
data class OrderItem(
        val id: Long,
        val distanceToPickup: String?,
        val distanceToOrder: Double,
        val routeDistance: String?,
        val time: String?,

        val panicDt: DateTime?,
        val orderTime: DateTime?,

        val timeIndicate: DateTime?,

        val paymentMethod: PaymentMethod?,

        val startAddressLocation: LatLng?,
        val startAddressName: String?,
        val isStartAddressPickupPoint: Boolean,

        val endAddressName: String?,

        val costModifier: String?,
        val isShowCostModifierValue: Boolean,

        val clientCost: String?,
        val driverCost: String?,
        val tariffName: String?,

        val isBonusesApplied: Boolean,
        val isNewOrder: Boolean,
)
