/*
 * Takes order 501 to the ride stage, then makes another app the top task and pauses Main. This
 * makes the app start DriverService with the window flag. The test builds that service from the
 * captured intent and reads the overlay views through the shadow window manager. It passes once
 * the visible fare view shows the order's amount as a whole number.
 */
package ru.aldera.hivetaxidriverapp.ribs.window

import android.app.ActivityManager
import android.content.ComponentName
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import java.math.RoundingMode
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter

/** The fare floats over another app while the ride goes on. */
@RunWith(RobolectricTestRunner::class)
class TaximeterWindowTest {
    /**
     * Created with the test instance; each test method gets its own.
     */
    private val run = SignedInApp()

    @After
    fun tearDown() = run.stop()

    @Test
    fun fareShowsOverTheNavigatorDuringTheRide() {
        // Overlay permission is granted before Main opens, as the floating window needs it.
        ShadowSettings.setCanDrawOverlays(true)
        run.openMain()
        WSOrderTryTake.request(501)
        val work = run.router(OrderWorkRouter::class.java).interactor
        work.onArriveClicked()
        run.waitUntil { run.order(501)!!.state == 3 }
        work.onArriveClicked()
        // State 4 with a fare set is the ride under way after the second arrive click.
        run.waitUntil { run.order(501)!!.state == 4 && run.order(501)!!.fare.get() != null }

        // the driver switches to the navigator: the main screen pauses and asks the service for the window
        shadowOf(run.app.getSystemService(ActivityManager::class.java)).setTasks(listOf(ActivityManager.RunningTaskInfo()
            .apply { topActivity = ComponentName("com.example.navigator", "com.example.navigator.Main") }))
        run.main.pause()
        // first throws if no started service carries the window flag set to true.
        val start = generateSequence { shadowOf(run.app).nextStartedService }.first { it.getBooleanExtra("enabledWindowTaximetr", false) }
        // The service is created and started with the captured intent, flags 0 and start id 2.
        val service = Robolectric.buildService(DriverService::class.java, start).create().startCommand(0, 2).get()

        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java))
        val rub = windows.views.firstNotNullOf { it.findViewById<TextView>(R.id.cost_rub) }
        run.waitUntil { windows.views.any { it.visibility == View.VISIBLE && it.findViewById<View>(R.id.cost_rub) == rub } }
        // The expected text rounds the amount half-up to two places and then drops the fraction:
        // 123.456 becomes 123.46, then 123.
        run.waitUntil { rub.text.toString() == run.order(501)!!.fare.get()!!.calculateAmount(run.order(501)).setScale(2, RoundingMode.HALF_UP).toInt().toString() }
    }
}
