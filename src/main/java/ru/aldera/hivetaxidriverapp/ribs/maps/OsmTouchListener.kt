/*
 * Each touch-down on the OSM map sets the map's zoomActive flag and restarts the 9-second timer
 * that clears it; other actions are ignored.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.content.Context
import android.view.MotionEvent

import ru.aldera.hivetaxidriverapp.binding.MapOsmBinding

internal class OsmTouchListener(binding: MapOsmBinding?, private val map: OsmMapView, config: CommonMapView.MapViewConfig, context: Context) : Function1<MotionEvent?, Unit> {
	override fun invoke(event: MotionEvent?) {
		if (event?.action == MotionEvent.ACTION_DOWN) {
			map.setZoomActive(true)
			map.startZoomTimer()
		}
	}
}
