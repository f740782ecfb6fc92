/*
 * Drives a street ride end to end through the routers' interactors rather than through taps. Each
 * step waits for the next screen's router, found by its class name, and calls that router's
 * interactor directly. The screens run from tariffs to options to the address list and the map
 * picker. Finally the test reads the order the server stored and checks its driver, tariff,
 * options and route against what was chosen.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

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
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapRouter
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsRouter
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsRouter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import java.util.concurrent.atomic.AtomicReference

/**
 * From Home the driver starts a street ride, picks a tariff and its options, builds the
 * route (the pickup found near the car, a stop picked on the map) and submits it.
 */
@RunWith(RobolectricTestRunner::class)
class StreetRideTest {

    private lateinit var signedIn: SignedInApp

    @Before
    fun start() {
        signedIn = SignedInApp()
    }

    @After
    fun stop() = signedIn.stop()

    /**
     * Routers here are tagged with their class's simple name, so the type alone finds the screen
     * once it is on the stack.
     */
    private inline fun <reified R> top(): R {
        signedIn.waitUntil { Navigation.hasRouter(R::class.java.simpleName) }
        return Navigation.findRouter(R::class.java.simpleName) as R
    }

    @Test
    fun streetRideIsSubmittedWithTheChosenTariffOptionsAndRoute() {
        // The car is placed near Tverskaya so the pickup found from its position is Tverskaya st,
        // 1.
        signedIn.moveTo(55.7571, 37.6128)
        // Home is built straight from the app's component, with no main screen around it.
        val home = HomeRouter(signedIn.component.componentBuilder.build().homeBuilder().build())
        home.interactor.withRouter(home)
        home.openFreeRide()

        val tariffs = top<FreeRideTariffsRouter>().interactor
        assertEquals(listOf("Economy", "Fixed"), tariffs.tariffs.map { it.name })
        // Position 0 is Economy, which the server later records as tariff id 1.
        tariffs.setSelectedPosition(0)
        tariffs.onConfirm()

        val options = top<FreeRideOptionsRouter>().interactor
        (options.selectedIds as MutableSet<Long>).add(2)
        options.onConfirm()

        val list = top<EditAddressListRouter>().interactor
        // The pickup is filled in asynchronously from the car's position.
        signedIn.waitUntil { list.addresses.isNotEmpty() }
        assertEquals("Tverskaya st, 1", list.addresses[0].formatted)
        // An empty stop opens the map picker, which the next wait finds.
        list.showEmptyState()

        val map = top<EditAddressMapRouter>().interactor
        val picked = AtomicReference<WS_Address>()
        // The collector records the address the map resolves for its centre; a null value means
        // none has come yet.
        GlobalScope.launch { map.selectedAddress.collect { picked.set(it) } }
        map.onMapCenterChanged(LatLng(55.7762, 37.6556))
        signedIn.waitUntil { picked.get() != null }
        map.confirmSelection()
        // Confirming closes the map and adds the stop, giving two addresses.
        signedIn.waitUntil { list.addresses.size == 2 }
        assertFalse(Navigation.hasRouter(EditAddressMapRouter::class.java.simpleName))
        // Taken before finishEditing, so it can be compared with the route the server stored.
        val route = list.addresses.map { it.stringAddressSearch }
        list.finishEditing()

        signedIn.waitUntil { !Navigation.hasRouter(FreeRideRouter::class.java.simpleName) }
        // The ride just submitted is the last order in the server's state.
        val order = signedIn.state().getAsJsonArray("orders").map { it.asJsonObject }.last()
        assertEquals(1, order.get("driverId").asInt)
        val json = order.getAsJsonObject("order")
        assertEquals(1, json.getAsJsonObject("parameters").getAsJsonObject("tariff").get("id").asInt)
        assertEquals(listOf(2), json.getAsJsonArray("carOptions").map { it.asJsonObject.get("id").asInt })
        assertEquals(route, json.getAsJsonObject("route").getAsJsonArray("route").map { it.asJsonObject.get("name").asString })
        // the ride is the driver's order under way
        signedIn.waitUntil { signedIn.order(order.get("id").asLong)?.state == 4 }
    }
}
