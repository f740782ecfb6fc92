/*
 * The contract between the order route view and its interactor: map settings, the route and
 * position streams, and actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibModel
import ru.aldera.hivetaxidriverapp.ribs.orderroute.route.RouteData

interface OrderRouteViewModel : RibModel {
    fun navigateBack()
    val selectedMapName: String
    val tilesUrl: String?
    val routeFlow: Flow<RouteData?>
    val positionFlow: Flow<LocationFix?>
    /**
     * The result arrives later through routeFlow, not as a return value.
     */
    fun requestRoute()
}
