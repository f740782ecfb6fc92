/*
 * Forwards every osmdroid scroll of OsmMapView to its pin-position callback as a LatLng of the map
 * centre; zoom events are consumed without any action.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import com.google.android.gms.maps.model.LatLng

import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent

class OsmScrollListener internal constructor(private val map: OsmMapView) : MapListener {

	override fun onScroll(event: ScrollEvent?): Boolean {
		// If either the map centre or the callback is null, nothing is reported, but the scroll
		// event is still consumed.
		map.mapView.mapCenter
			?.let { LatLng(it.latitude, it.longitude) }
			?.let { map.onPinPositionChangedCallback?.onPinPositionChanged(it) }
		return true
	}

	override fun onZoom(event: ZoomEvent?): Boolean {
		return true
	}
}
