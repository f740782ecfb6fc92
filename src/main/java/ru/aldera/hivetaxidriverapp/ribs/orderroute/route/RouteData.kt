/*
 * Carries nullable coordinate lists for a polyline and a route, plus waypoints that pair an
 * optional string with an optional point.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderroute.route

import com.google.android.gms.maps.model.LatLng

class RouteData(
    clientAddressHouse: String?,
    clientPhone: String?,
    clientAddressFlat: String?,
    clientPorch: String?,
    val polyline: List<LatLng>?,
    val route: List<LatLng>?,
    val waypoints: ArrayList<Pair<String?, LatLng?>>?
)
