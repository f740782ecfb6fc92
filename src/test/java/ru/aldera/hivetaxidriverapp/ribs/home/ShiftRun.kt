package ru.aldera.hivetaxidriverapp.ribs.home

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Paths
import okhttp3.OkHttpClient
import okhttp3.Request
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseRib
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import stubserver.StubServer

/**
 * The app from its start against the replacement server: the server list from the central
 * address setting, driver 101 signed in by the 12-digit code, work started and MainActivity
 * showing Home. Frames run only when the tests let the clock move (Home's GPS badge pulses forever).
 */
class ShiftRun {
    val server: StubServer = StubServer(Paths.get("stubs/server/data.json")).start(0)
    val component get() = App.instance.getAppComponent() as AppComponent2

    /** Driver 101 as the server holds him (shiftCarId, standId, activation, balance). */
    val driver: JsonObject
        get() {
            val body = OkHttpClient().newCall(Request.Builder().url(server.centralUrl() + "/control/state").build()).execute().body!!.string()
            return JsonParser.parseString(body).asJsonObject.getAsJsonArray("drivers").map { it.asJsonObject }.first { it.get("id").asLong == 1L }
        }

    fun JsonObject.long(name: String): Long? = get(name)?.takeUnless { it.isJsonNull }?.asLong

    fun start(): ShiftRun {
        ShadowChoreographer.setPaused(true)
        val app = App.instance
        app.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", 0).edit()
            .putString("CENTRAL_SERVER_URL", server.centralUrl()).putString("SERVER_SCHEME", "http").commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.757; longitude = 37.6127; time = System.currentTimeMillis() })
        val central = component.getNetwork().getCentralLoginHelper()
        central.setOrganizationPackage(app.packageName)
        var listed = false
        central.requestLocalServerList(object : CentralLoginHelper.Listener {
            override fun onError() {}
            override fun onGotServerList(urls: MutableList<String>) { listed = true }
        })
        waitFor("server list") { listed }
        val login = component.getNetwork().getHiveApi().verifyDirectRegistration12("123456789012").execute().body()!!.result
        component.getIdentityStore().apply { setIdentity(login.identity); setOtherType(login.owner); setSecret(login.secret) }
        app.startWork()
        waitFor("signed in") { component.getDriverState().city != null }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("home") { Navigation.hasRouter(HomeRouter::class.java.simpleName) }
        return this
    }

    fun stop() {
        Navigation.reset()
        App.instance.stopWork()
        server.stop()
    }

    /** Lets the main thread run (20 ms of frames at a time) until cond holds. */
    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Suppress("UNCHECKED_CAST")
    fun <R : BaseRib<*, *>> router(type: Class<R>): R {
        waitFor(type.simpleName) { Navigation.findRouter(type.simpleName) != null }
        return Navigation.findRouter(type.simpleName) as R
    }

    fun gone(type: Class<*>) = waitFor("${type.simpleName} closed") { !Navigation.hasRouter(type.simpleName) }

    val home get() = router(HomeRouter::class.java)

    fun click(view: View) {
        check(view.performClick()) { "no click listener on $view" }
        waitFor("click") { true }
    }
}
