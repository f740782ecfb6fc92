/*
 * Pairs a display name for an address with its map coordinates.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps.models

import com.google.android.gms.maps.model.LatLng

data class AddressMarkerModel(
    val addressName: String,
    val latLng: LatLng
)
