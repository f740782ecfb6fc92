package ru.aldera.hivetaxidriverapp.ribs.maps

import android.content.Context
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.demo.R

@RunWith(RobolectricTestRunner::class)
class MapsJobTest {
    private val run = SignedInApp().also { it.component.driverSettings.setSelectedMap(1) }

    @After
    fun tearDown() = run.stop()

    private fun openOrders(): OrdersRouter = run.openMain().showOrderList(1).let { run.idle(); run.router() }

    @Test
    fun freeOrdersAndStandsOnTheOsmMapWithItsStyleAndFollowing() {
        run.moveTo(55.7, 37.5)
        val orders = openOrders()
        run.waitUntil { orders.interactor.orders.isNotEmpty() }
        val view = orders.view!!
        view.ivOrdersMap.performClick()
        run.idle()
        val map = view.findViewById<View>(R.id.map_container).let { (it as android.view.ViewGroup).getChildAt(0) } as OsmMapView
        assertEquals(View.VISIBLE, map.visibility)
        // the free order's pin and the stands the screen asks for once the map is ready
        run.waitUntil { map.mapView.overlays.count { it is Polygon } == 2 }
        assertTrue(map.mapView.overlays.any { it is Marker && it.id == "501" })

        // the style button goes on to the next style and keeps it
        map.findViewById<View>(R.id.cv_map_osm_style).performClick()
        assertEquals(1, run.app.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE).getInt("key_map_style", -1))
        // follow-me brings the car back into the middle
        map.mapView.controller.setCenter(org.osmdroid.util.GeoPoint(55.9, 37.9))
        map.findViewById<View>(R.id.cv_map_osm_my_location).performClick()
        run.waitUntil { run.idle(); Math.abs(map.mapView.mapCenter.latitude - 55.7) < 0.001 }
    }
}
