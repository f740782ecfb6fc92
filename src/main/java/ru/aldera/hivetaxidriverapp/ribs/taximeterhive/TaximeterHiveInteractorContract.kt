/*
 * Defines the contract the taximeter hive view uses to talk to its interactor. The view calls the
 * command methods, which lead to navigation, chat or order actions. It collects the flows for
 * location, GPS or network status, chat state, ticks and refresh signals, and it reads the
 * properties for the order and map settings.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.geo.TripFare
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.status.GpsNetworkStatus

interface TaximeterHiveInteractorContract: RibModel {

    fun checkLocationSettings()

    fun showRideInfo()

    fun openMenu()

    fun closeScreen()

    fun declineOrder()

    fun onRideSelected(rideId: Long, theRide: TripFare, otherRide: TripFare?)

    val orderId: Long

    val tilesUrl: String?

    val selectedMapName: String

    fun joinChat()

    fun isChatAvailable(): Boolean

    fun routeByOrders()

    val ticker: Flow<Long>

    val childRouter: TaximeterHiveComponent

    /**
     * Emits null until the first good location, then each new fix.
     */
    fun getLocationFlow(): Flow<LocationFix?>

    fun getChatJoinedFlow(): Flow<Boolean>

    fun isLocationAvailable(): Boolean

    /**
     * Emits the shared GPS or network status, in which an error of one kind is not overwritten by
     * events of the other kind.
     */
    fun getGpsStatus(): Flow<GpsNetworkStatus>

    fun isNetworkError(): Boolean

    fun showOrderStatus()

    /**
     * Emits a non-null value as a refresh signal and then returns to null.
     */
    fun getRefreshTrigger(): Flow<Any?>

    fun showOrder(rideId: Long)
    fun routeToOrder(rideId: Long, validate: Boolean)

}
