package ru.aldera.hivetaxidriverapp.orderprogress

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderComplete

/**
 * The GPS track of a ride under way is recorded as the car moves and, when the ride is
 * completed, zipped and uploaded to the server's track collector for that order. A track that an
 * earlier finish left unzipped is finished and uploaded with it.
 */
@RunWith(RobolectricTestRunner::class)
class TrackUploadTest {

    private lateinit var signedIn: SignedInApp

    @Before
    fun start() {
        signedIn = SignedInApp()
    }

    @After
    fun stop() = signedIn.stop()

    @Test
    fun trackOfTheRideIsUploadedWhenItIsCompleted() {
        signedIn.moveTo(55.757, 37.6127)
        val id = signedIn.server.addOrder("""{"status": 4, "driverId": 1, "costType": "minimum", "paymentType": "cash",
            "parameters": {"cost": 150, "tariff": {"id": 1, "shortName": "Economy", "typeId": 2}},
            "route": {"route": [{"name": "Tverskaya 1", "point": {"point": {"type": "Point", "coordinates": [37.6127, 55.757]}}},
              {"name": "Arbat 10", "point": {"point": {"type": "Point", "coordinates": [37.596, 55.7515]}}}]}}""")
        signedIn.waitUntil(30_000) { signedIn.order(id)?.fare?.get() != null }
        repeat(6) { signedIn.moveTo(55.7568 - it * 0.0004, 37.6120 - it * 0.0015, 15f); Thread.sleep(1100) }

        // An earlier order's track that could not be zipped, left with its waypoint file
        val tracksDir = signedIn.app.filesDir.resolve("tracks").apply { mkdirs() }
        tracksDir.resolve("track900.gpx").writeText("<gpx><trk><trkseg>\n" + "<trkpt lat=\"55.75\" lon=\"37.61\"></trkpt>\n".repeat(50))
        tracksDir.resolve("point900.gpx").writeText("<wpt lat=\"55.75\" lon=\"37.61\"><cmt>arrived</cmt></wpt>\n")

        WSOrderComplete.request(id, signedIn.order(id)!!.fare.get(), null, null)
        val tracks = { signedIn.state().getAsJsonArray("tracks").map { it.asJsonObject } }
        signedIn.waitUntil(20_000) { tracks().size == 2 }
        val track = tracks().single { it.get("order_id").asLong == id }
        val left = tracks().single { it.get("order_id").asLong == 900L }
        assertTrue(left.get("trackPoints").asInt >= 50)
        assertEquals(1, left.get("waypoints").asInt)
        assertEquals("ru.aldera.hivetaxidriverapp.demo", track.get("assembly_id").asString)
        assertTrue(track.get("trackPoints").asInt >= 6)
        // The zip is deleted when the server's reply reaches the app, just after the server holds the track.
        signedIn.waitUntil { signedIn.app.filesDir.resolve("tracks").list()!!.isEmpty() }
    }
}
