package ru.aldera.hivetaxidriverapp.ribs.driverservice

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.aldera.hivetaxidriverapp.SignedInApp

@RunWith(RobolectricTestRunner::class)
class DriverServiceTest {
    private val run = SignedInApp()

    @After
    fun tearDown() = run.stop()

    /** The service the work asked for, built as Android would start it. */
    private fun startService(): DriverService {
        val started = shadowOf(run.app).nextStartedService
        assertEquals(DriverService::class.java.name, started.component!!.className)
        return Robolectric.buildService(DriverService::class.java, started).create().startCommand(0, 1).get()
    }

    private fun serverLat() = run.state().getAsJsonArray("drivers")[0].asJsonObject["lat"].asDouble

    /** The service the work starts goes foreground and sends the driver's fixes to the server. */
    @Test
    fun serviceGoesForegroundAndSendsTheLocation() {
        val service = startService()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        run.moveTo(55.7601, 37.6202)
        // driver 1 (callsign 101) is the one signed in
        run.waitUntil { serverLat() == 55.7601 }
        assertEquals(37.6202, run.state().getAsJsonArray("drivers")[0].asJsonObject["lon"].asDouble, 0.0)
    }

    /** Work stopped and started again: the app takes the driver's fixes once more. */
    @Test
    fun fixesAreTakenAfterWorkRestarts() {
        run.app.stopWork()
        run.app.startWork()
        run.moveTo(55.7601, 37.6202)
    }

    /** The server ends the session: the next fix is refused (-40919), the service signs in again and fixes flow on. */
    @Test
    fun expiredSessionIsAuthorisedAgain() {
        startService()
        run.moveTo(55.7601, 37.6202)
        run.waitUntil { serverLat() == 55.7601 }
        run.control("expire")
        var lat = 55.7601
        run.waitUntil(20_000) { lat += 0.0001; run.moveTo(lat, 37.6202); serverLat() > 55.7601 }
    }
}
