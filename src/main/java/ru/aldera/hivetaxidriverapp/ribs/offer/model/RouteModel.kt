/*
 * Carries route texts and map geometry: pickup path, route points, named waypoints and a marker
 * position, all nullable.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

import com.google.android.gms.maps.model.LatLng

class RouteModel(
    val pickupTimeText: String?,
    val pickupDistanceText: String?,
    val routeTimeText: String?,
    val routeDistanceText: String?,
    val pickupPath: List<LatLng>?,
    val routePoints: List<LatLng>?,
    val waypoints: ArrayList<Pair<String, LatLng>>?,
    val markerPosition: LatLng?
)
