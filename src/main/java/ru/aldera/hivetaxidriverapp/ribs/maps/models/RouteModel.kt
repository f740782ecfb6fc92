/*
 * Holds a route's ordered points and the color resource used to draw its line.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps.models

import androidx.annotation.ColorRes

import com.google.android.gms.maps.model.LatLng

data class RouteModel(
    val points: List<LatLng>,
    @ColorRes val lineColor: Int
)
