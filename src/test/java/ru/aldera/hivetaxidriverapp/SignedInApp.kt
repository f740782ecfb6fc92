package ru.aldera.hivetaxidriverapp

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import stubserver.StubServer
import java.nio.file.Paths
import java.time.Duration

/**
 * The app as a driver leaves it after signing in: pointed at the replacement server (central
 * address and http/ws scheme settings), driver 101 signed in with the 12-digit code, work started
 * (driver service, socket, Session.auth) and, when asked, on shift in car 11.
 */
class SignedInApp(onShift: Boolean = true) {
    val server: StubServer = StubServer(Paths.get("stubs/server/data.json")).start(0)
    val app: App = App.instance
    val component = app.appComponent as AppComponent2

    init {
        app.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE).edit()
            .putString("CENTRAL_SERVER_URL", server.centralUrl()).putString("SERVER_SCHEME", "http")
            .putString("TINKOFF_API_URL", server.centralUrl()).commit()
        component.network.centralLoginHelper.setOrganizationPackage("1234")
        component.network.centralLoginHelper.setAPIUrl(listOf(server.hostPort()))
        val login = component.network.hiveApi.verifyDirectRegistration12("123456789012").execute().body()!!.result
        component.identityStore.identity = login.identity
        component.identityStore.otherType = login.owner
        component.identityStore.secret = login.secret
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        app.startWork()
        waitUntil { component.driverState.chatId != -1L }
        if (onShift) {
            component.driverState.carId = 11
            WSShiftBegin.request()
            waitUntil { component.driverState.active }
        }
    }

    /** Runs the main looper (bus deliveries, view work, frames) until done holds. */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private var fixes = 0L

    /** A GPS fix at this point, as the platform provider reports it (3 s after the previous one). */
    fun moveTo(lat: Double, lon: Double, speed: Float = 0f) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            accuracy = 5f
            this.speed = speed
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = ++fixes * 3_000_000_000L
        })
        waitUntil { component.locationMonitor.getLastLocation()?.latitude == lat }
    }

    /** The order as the app's order store holds it. */
    fun order(id: Long) = component.driverState.handler.getOrder(id)

    /** The server's state: drivers, cars, orders, offers, tracks (GET /control/state). */
    fun state(): JsonObject = StartHost.state(server)

    /** Runs the main looper 50 ms on (delayed work, countdowns). */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The screen the app shows under this router class's name, once it is there. */
    fun <R : BaseRib<*, *>> router(cls: Class<R>): R {
        waitUntil { Navigation.hasRouter(cls.simpleName) }
        return cls.cast(Navigation.findRouter(cls.simpleName))!!
    }

    inline fun <reified R> router(): R = Navigation.findRouter(R::class.java.simpleName) as R

    /** Posts to the server's control endpoint (new orders, offers, passenger messages). */
    fun control(path: String, body: String = ""): String = StartApp.control(server, path, body)

    /** The main screen openMain opened. */
    lateinit var main: ActivityController<MainActivity>

    /** The main screen as the start opens it (frames run only as the clock moves, so no animation holds the looper). */
    fun openMain(): MainRouter {
        ShadowChoreographer.setPaused(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter
    }

    fun stop() {
        app.stopWork()
        Navigation.reset()
        server.stop()
    }
}
