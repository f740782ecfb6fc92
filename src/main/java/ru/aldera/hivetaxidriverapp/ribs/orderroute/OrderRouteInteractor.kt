/*
 * Drives the screen that shows one order's route. requestRoute sends the driver's last location
 * and the order's addresses to the server, and the answer comes back later on the event bus. The
 * bus handlers run only between onAttach and onDetach. They turn that answer into a RouteData
 * value, keep the newest GPS fix, and close the screen when the order is removed, is missing, or
 * has no route. The view reads both values through routeFlow and positionFlow. routeRequested
 * carries from each request to its answer whether the first route part is the driver's own leg.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusRouteCannotBeCalculated
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.orderroute.route.RouteData
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

@Suppress("unused")
class OrderRouteInteractor(
        private val orderId: Long,
        private val bus: HiveBus,
        private val driverData: DriverState,
        private val config: AppConfig,
        private val locationMonitor: LocationMonitor,
        private val settingsDriver: DriverSettings,
        private val centralLoginHelper: CentralLoginHelper
) : Interactor(), OrderRouteViewModel {

    // Set when the driver's own position was sent as the first route point,
    // so the first route part in the answer leads from the driver to the order
    private var routeRequested = false
    /**
     * Holds null until the first usable route answer arrives, so the view draws nothing before
     * then.
     */
    private val routeStateFlow = MutableStateFlow<RouteData?>(null)
    /**
     * Holds the newest location fix from the bus, or null before the first one arrives.
     */
    override val positionFlow = MutableStateFlow<LocationFix?>(null)
    private val orderRouter: OrderRouteRouter
        get() = getRouter()

    override fun onAttach() {
        bus.register(this)
    }

    /**
     * Unregisters before the base detach, so no route or location event reaches a detached
     * interactor.
     */
    override fun onDetach() {
        bus.unregister(this)
        super.onDetach()
    }

    override val selectedMapName: String
        get() = settingsDriver.selectedMapName

    /**
     * The map name "OSM" picks the OSM tile URL, and any other name picks the URL from
     * get2GisTilesUrl.
     */
    override val tilesUrl: String?
        get() = when(settingsDriver.selectedMapName) {
            "OSM" -> centralLoginHelper.osmTilesUrl
            else -> centralLoginHelper.get2GisTilesUrl()
        }

    override fun navigateBack() {
        orderRouter.navigateBack()
    }

    override val routeFlow: Flow<RouteData?>
        get() = routeStateFlow

    @Subscribe fun onBusLocationNewGood(event: BusLocationNewGood) {
        // Because the expected value is read just before the call, this normally just replaces the
        // stored fix with the new one.
        positionFlow.compareAndSet(positionFlow.value, event.locationPoint)
    }

    @Subscribe fun onBusOrderRemoved(event: BusOrderRemoved) {
        if (event.orderId == orderId) {
            orderRouter.navigateBack()
        }
    }

    @Subscribe fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        // If the order is gone from the handler, the screen closes and the answer is dropped.
        val order = driverData.handler.getOrder(orderId).let {
            if (it == null) {
                orderRouter.navigateBack()
                return
            } else it
        }
        val routeParts = event.result
        // A null or empty answer leaves the previously published route unchanged.
        if (routeParts != null && routeParts.size > 0) {
            // Each distance text is parsed as a number and formatted with the configured average
            // speed. A null text gives null, and a text that is not a number throws
            // NumberFormatException.
            val distanceV1 = order.distanceKmText?.toDouble()
                    ?.let { TimeUtils.formatHoursAsMinutes(it, config.averageSpeed) }
            val distanceV2 = order.distanceText?.toDouble()
                    ?.let { TimeUtils.formatHoursAsMinutes(it, config.averageSpeed) }
            var polyline: ArrayList<LatLng>? = null
            // When the driver's position led the request, part 0 is the leg from the driver to the
            // first address, and it is drawn as its own polyline.
            if (routeRequested) {
                val latLngList: List<List<Double?>>? = routeParts[0].points
                polyline = ArrayList()
                if (latLngList != null && latLngList.isNotEmpty()) {
                    // Each point is read as [longitude, latitude], while LatLng takes latitude
                    // first. So [37.6, 55.7] becomes LatLng(55.7, 37.6).
                    for (latLng in latLngList) polyline.add(LatLng(latLng[1]!!, latLng[0]!!))
                }
                // Removing the driver's leg leaves only the legs between order addresses for the
                // loop below.
                routeParts.removeAt(0)
            }
            var route: ArrayList<LatLng>? = null
            // If the driver's leg was the only part, route stays null and the view draws just the
            // polyline.
            if (routeParts.size != 0) {
                route = ArrayList()
                for (routePart in routeParts) {
                    val latLngList: List<List<Double?>>? = routePart.points
                    if (latLngList != null && latLngList.isNotEmpty()) {
                        for (latLng in routePart.points) route.add(LatLng(latLng[1]!!, latLng[0]!!))
                    }
                }
            }
            // Null address entries are skipped. A kept entry may still have a null name or null
            // coordinates, which the view handles.
            val waypoints = order.addressPoints?.let {
                val localWayPoints = ArrayList<Pair<String?, LatLng?>>()
                for (point in it) {
                    if (point != null) localWayPoints.add(Pair(point.rawAddress, point.latLng))
                }
                localWayPoints
            }
            val routeData = RouteData(
                    distanceV1,
                    order.distanceKmText,
                    distanceV2,
                    order.distanceText,
                    polyline,
                    route,
                    waypoints)
            // Setting the state flow pushes the new route to whatever the view is observing.
            routeStateFlow.value = routeData
        }
    }

    /**
     * Shows the server's message as a short toast on the app context, then closes the screen.
     */
    @Subscribe fun onBusRouteCannotBeCalculated(event: BusRouteCannotBeCalculated) {
        val router = orderRouter
        Toast.makeText(Navigation.getAppContext(), event.message, Toast.LENGTH_SHORT).show()
        router.navigateBack()
    }

    /**
     * Builds the list of points for the route request. For example, with a known location and two
     * addresses that both have coordinates, three points are sent: driver, A, B. The result
     * arrives through onBusResultWSAddressGetRoute or onBusRouteCannotBeCalculated.
     */
    override fun requestRoute() {
        val order = driverData.handler.getOrder(orderId).apply {
            if (this == null) {
                orderRouter.navigateBack()
                return
            }
        }
        val routePoints = ArrayList<GpsPosition>()
        // Without a last known location, the request starts at the first address and
        // routeRequested stays false.
        routeRequested = false
        locationMonitor.getLastLocation()?.let {
            routeRequested = true
            routePoints.add(GpsPosition(it.latitude, it.longitude))
        }
        // The order is non-null here, because the null case returned above. Addresses without
        // coordinates are left out of the request.
        order!!.addressPoints.forEach { place ->
            place.latLng?.let { point ->
                routePoints.add(GpsPosition(point.latitude, point.longitude))
            }
        }
        WSAddressGetRoute.request(routePoints)
    }
}
