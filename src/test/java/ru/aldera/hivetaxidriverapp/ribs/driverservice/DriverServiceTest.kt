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

    /** The service the work starts goes foreground and sends the driver's fixes to the server. */
    @Test
    fun serviceGoesForegroundAndSendsTheLocation() {
        val started = shadowOf(run.app).nextStartedService
        assertEquals(DriverService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(DriverService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        run.moveTo(55.7601, 37.6202)
        // driver 1 (callsign 101) is the one signed in
        run.waitUntil { run.state().getAsJsonArray("drivers")[0].asJsonObject["lat"].asDouble == 55.7601 }
        assertEquals(37.6202, run.state().getAsJsonArray("drivers")[0].asJsonObject["lon"].asDouble, 0.0)
    }
}
