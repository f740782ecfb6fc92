/*
 * Drives the offer dialog end to end against the test server. Each test has the server push an
 * offer, or has a reserved preorder reach its confirmation time, then waits for the driver service
 * to attach an OfferRouter under a tag, acts on its buttons and checks the driver state or the
 * server's stored JSON. The DriverService is created before Main opens, so it is already running
 * when the push arrives. JUnit builds a fresh instance, and so a fresh SignedInApp, for each test,
 * and tearDown stops it.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService

@RunWith(RobolectricTestRunner::class)
class OfferJobTest {
    // the service starts with the work, before the main screen (its router stays below the screens)
    private val run = SignedInApp().also { Robolectric.buildService(DriverService::class.java).create(); it.openMain() }

    @After
    fun tearDown() = run.stop()

    /** The driver service opens the offer the server pushes (its router tagged TagOffer). */
    private fun offer(ttl: Int): OfferRouter {
        // The ttl goes into the server's push: 2 where the test waits for the offer to lapse, 60
        // where it clicks a button and needs the offer to stay open.
        run.control("offer?orderId=501&driverId=1&ttl=$ttl")
        // Each check calls run.idle() before looking for the tag, so work queued by the push runs
        // between checks.
        run.waitUntil { run.idle(); Navigation.hasRouter("TagOffer") }
        return Navigation.findRouter("TagOffer") as OfferRouter
    }

    @Test
    fun acceptedOfferBecomesTheDriversOrder() {
        val accept = offer(60).view!!.findViewById<View>(R.id.btn_dialog_auto_offer_accept)
        // The click is made only once the accept button reports itself enabled.
        run.waitUntil { run.idle(); accept.isEnabled }
        accept.performClick()
        // Acceptance shows up as order 501 among the driver's in-progress orders; only after that
        // is the dialog expected to detach.
        run.waitUntil { run.component.driverState.handler.inProgressOrders.any { it.orderNumber == 501L } }
        run.waitUntil { !Navigation.hasRouter("TagOffer") }
    }

    @Test
    fun unansweredOfferClosesWhenItsTimeRunsOut() {
        offer(2)
        run.waitUntil { run.idle(); !Navigation.hasRouter("TagOffer") }
        // The lapsed offer must leave no trace locally, and the server's order 501 must have no
        // driverId: a missing field and a JSON null both pass.
        assertFalse(run.component.driverState.handler.inProgressOrders.any { it.orderNumber == 501L })
        assertTrue(run.state().getAsJsonArray("orders").map { it.asJsonObject }.single { it["id"].asInt == 501 }["driverId"].let { it == null || it.isJsonNull })
    }

    @Test
    fun declinedOfferGoesBackToTheServer() {
        val decline = offer(60).view!!.findViewById<View>(R.id.iv_offer_dialog_decline)
        run.waitUntil { run.idle(); decline.isEnabled }
        decline.performClick()
        run.waitUntil { run.idle(); !Navigation.hasRouter("TagOffer") }
        // A decline is checked on the server side: its offers list is empty afterwards.
        assertEquals(0, run.state().getAsJsonArray("offers").size())
    }

    @Test
    fun reservedPreorderIsConfirmedWhenTheServiceAsks() {
        // a preorder whose confirmation time (35 minutes before it) comes 3 s after the driver reserves it
        val time = java.time.OffsetDateTime.now().plusMinutes(35).plusSeconds(3).withNano(0)
        // The order id is cut out of the control endpoint's reply text, between the first "id":
        // and the next closing brace.
        val id = run.control("order", """{"costType":"fixed","paymentType":"cash","time":"$time","preorder":true,"route":{"route":[
            {"id":1,"name":"Tverskaya 1","point":{"point":{"type":"Point","coordinates":[37.6127,55.757]}}}]}}""")
            .substringAfter("\"id\":").substringBefore("}").trim().toLong()
        // Order state 7 is what the test waits for after the reservation request, before the
        // confirmation time arrives.
        WSOrderTryApply.request(id)
        run.waitUntil { run.order(id)?.state == 7 }
        // its confirmation time comes: the order tracker tells the service, which opens the confirmation
        run.waitUntil { Navigation.hasRouter("TagPreorder") }
        val accept = (Navigation.findRouter("TagPreorder") as OfferRouter).view!!.findViewById<View>(R.id.btn_dialog_auto_offer_accept)
        run.waitUntil { accept.isEnabled }
        accept.performClick()
        // Confirming moves the order to state 2.
        run.waitUntil { run.order(id)?.state == 2 }
    }
}
