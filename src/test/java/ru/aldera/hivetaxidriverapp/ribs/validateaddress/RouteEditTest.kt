/*
 * Runs an order to its end and then edits its route through three stacked screens: address check,
 * address list and map picker. The order is submitted over the socket with two points, and the car
 * is moved away from the destination. Main is then built, and a TaximeterRouter is built from
 * Main's component to attach the check screen. Each step waits for the router or view of the next
 * screen, because the screens attach asynchronously. The map's chosen address is collected from a
 * flow on another coroutine, and the saved route is read back from the fake server's state.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRidePoint
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersSubmit
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter
import java.util.concurrent.atomic.AtomicReference

/**
 * The driver finishes a ride away from its destination; the check screen offers the
 * address found there, and the driver edits the route in the address list, adds a stop picked on
 * the map and saves it, which the server takes as the order's new route.
 */
@RunWith(RobolectricTestRunner::class)
class RouteEditTest {

    /**
     * A fresh app for each test, stopped in stop.
     */
    private lateinit var signedIn: SignedInApp

    @Before
    fun start() {
        signedIn = SignedInApp()
    }

    @After
    fun stop() = signedIn.stop()

    /**
     * WS_AddressPoint.GjPoint takes longitude first, so lat and lon are swapped when it is built;
     * callers pass latitude first.
     */
    private fun point(alias: String, lat: Double, lon: Double) =
        WS_FreeRideRoute(WS_FreeRidePoint(alias, WS_AddressPoint.GjPoint(lon, lat)))

    @Test
    fun routeEditedAtTheEndOfTheRideIsSaved() {
        signedIn.moveTo(55.7571, 37.6128)
        // Submits an order whose route has two points, pickup then Station.
        WSOrdersSubmit.request(2, listOf(), listOf(point("Tverskaya 1", 55.757, 37.6127), point("Station", 55.7763, 37.6557)))
        signedIn.waitUntil { signedIn.component.driverState.handler.inProgressOrders.isNotEmpty() }
        // The order id comes from the first in-progress order that the submit created.
        val orderId = signedIn.component.driverState.handler.inProgressOrders[0].orderNumber
        // The car stops here, away from Station, so the check screen looks up the address found at
        // this position.
        signedIn.moveTo(55.7516, 37.5961)

        ShadowChoreographer.setPaused(true) // frames only as the clock moves: no animation holds the looper
        // Main is built only after the order exists, and idle lets its start-up work finish.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { signedIn.idle() }
        val main = Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter
        // The taximeter is built by hand from Main's component with the order id, and its
        // interactor is given the router before the check screen is attached.
        val taximeter = TaximeterRouter(main.component.taximeterBuilder().setOrderId(orderId).build())
        taximeter.interactor.withRouter(taximeter)
        taximeter.attachValidateAddress(orderId, false)
        // The check screen's first suggestion is the address found at the current position.
        signedIn.waitUntil { activity.findViewById<TextView>(R.id.button_validate_order0)?.text?.startsWith("Arbat") == true }

        activity.findViewById<TextView>(R.id.edit_adress_order).performClick()
        signedIn.waitUntil { Navigation.hasRouter(EditAddressListRouter::class.java.simpleName) }
        val addresses = activity.findViewById<RecyclerView>(R.id.aa_list)
        // The list holds 3 items before the edit; position 2 must be bound before it can be
        // clicked.
        signedIn.waitUntil { addresses.adapter?.itemCount == 3 && addresses.findViewHolderForAdapterPosition(2) != null }
        addresses.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        // Clicking position 2 opens the map picker, whose interactor is driven directly.
        val map = (Navigation.findRouter(EditAddressMapRouter::class.java.simpleName) as EditAddressMapRouter).interactor
        val picked = AtomicReference<WS_Address>()
        // The flow is collected on a background coroutine, so the AtomicReference carries the
        // address to the test thread.
        GlobalScope.launch { map.selectedAddress.collect { picked.set(it) } }
        // Centering the map on the car's position makes the interactor look up an address there.
        map.onMapCenterChanged(LatLng(55.7516, 37.5961))
        signedIn.waitUntil { picked.get() != null }
        map.confirmSelection()
        // Confirming the pick adds one item to the list, giving 4.
        signedIn.waitUntil { addresses.adapter?.itemCount == 4 }
        activity.findViewById<TextView>(R.id.aa_button_ready_address).performClick()

        // Ready closes the check screen and the list together, and the server stores the new
        // route.
        signedIn.waitUntil { !Navigation.hasRouter(ValidateAddressRouter::class.java.simpleName) }
        assertFalse(Navigation.hasRouter(EditAddressListRouter::class.java.simpleName))
        val order = signedIn.state().getAsJsonArray("orders").map { it.asJsonObject }.single { it.get("id").asLong == orderId }
        val route = order.getAsJsonObject("order").getAsJsonObject("route").getAsJsonArray("route")
        // The server's route has 3 points, and its last point carries the address picked on the
        // map.
        assertEquals(3, route.size())
        assertEquals(picked.get().formatted, route[2].asJsonObject.get("formatted").asString)
    }
}
