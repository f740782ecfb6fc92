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
import org.osmdroid.views.overlay.Polyline
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansActivate
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoRouter
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteRouter
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.demo.R

@RunWith(RobolectricTestRunner::class)
class MapsJobTest {
    private val run = SignedInApp().also { it.component.driverSettings.setSelectedMap(1) }

    @After
    fun tearDown() = run.stop()

    /** The orders, with a plan on (else the app opens the plans over them once the main screen asks for the active one). */
    private fun openOrders(): OrdersRouter {
        WSDriverPlansActivate.request("p1")
        run.waitUntil { run.component.driverState.activationInfo != null }
        return run.openMain().showOrderList(1).let { run.idle(); run.router() }
    }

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
        // follow-me brings the car (its marker moved to its next fix) back into the middle
        run.moveTo(55.7, 37.5)
        run.waitUntil { run.idle(); map.mapView.overlays.any { it is Marker && it.id == "driver_marker" && Math.abs(it.position.latitude - 55.7) < 0.0001 } }
        map.mapView.controller.setCenter(org.osmdroid.util.GeoPoint(55.9, 37.9))
        map.findViewById<View>(R.id.cv_map_osm_my_location).performClick()
        run.waitUntil { run.idle(); Math.abs(map.mapView.mapCenter.latitude - 55.7) < 0.001 }
    }

    @Test
    fun orderRouteSheetRequestsItsRouteAndDrawsItOnTheOsmMap() {
        val orders = openOrders()
        run.waitUntil { run.order(501) != null }
        orders.view!!.onFreeOrderClick(501)
        run.idle()
        run.router<OrderInfoRouter>().view!!.findViewById<View>(R.id.iv_dialog_order_info_map).performClick()
        run.idle()
        val route = run.router(OrderRouteRouter::class.java)
        val sheet = route.view!!
        val map = (sheet.findViewById<View>(R.id.map_container) as android.view.ViewGroup).getChildAt(0) as OsmMapView
        // the server's route (Address.getRoute) from the pickup to the drop-off, drawn with its border line
        run.waitUntil { map.mapView.overlays.count { it is Polyline } == 2 }
        val line = map.mapView.overlays.filterIsInstance<Polyline>().last().actualPoints
        assertEquals(listOf(55.757, 55.7515), listOf(line.first().latitude, line.last().latitude).map { Math.round(it * 10000) / 10000.0 })
        // the pickup and the drop-off are pinned
        assertEquals(2, map.mapView.overlays.count { it is Marker && it.title != null })
        route.canDetach()
        run.idle()
    }
}
