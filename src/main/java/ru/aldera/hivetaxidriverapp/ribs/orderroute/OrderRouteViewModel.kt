package ru.aldera.hivetaxidriverapp.ribs.orderroute

import kotlinx.coroutines.z1.b
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.orderroute.RouteData

/**
 * The view's access to the interactor: map choice, route and position streams, and navigation.
 */
interface OrderRouteViewModel : RibModel {
    fun navigateBack()
    val selectedMapName: String
    val tilesUrl: String?
    val routeFlow: b<RouteData?>
    val positionFlow: b<LocationFix?>
    fun requestRoute()
}
