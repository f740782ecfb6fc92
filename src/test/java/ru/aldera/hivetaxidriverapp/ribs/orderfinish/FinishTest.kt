package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * At the destination the driver finishes the ride; the receipt comes from the server,
 * the driver raises the total, spends fewer of the client's bonuses and completes the order.
 */
@RunWith(RobolectricTestRunner::class)
class FinishTest {
    /** The route of the orders the tests add: Tverskaya 1 to Arbat 10. */
    private val route = """"route": {"route": [{"name": "Tverskaya 1", "formatted": "Tverskaya st, 1", "point": {"point": {"type": "Point", "coordinates": [37.6127, 55.757]}}},
              {"name": "Arbat 10", "formatted": "Arbat st, 10", "point": {"point": {"type": "Point", "coordinates": [37.596, 55.7515]}}}]}"""

    private lateinit var signedIn: SignedInApp

    @Before
    fun start() {
        // Frames run only as the clock moves, so the screen's endless blinking can't hold the looper.
        ShadowChoreographer.setPaused(true)
        signedIn = SignedInApp()
    }

    @After
    fun stop() = signedIn.stop()

    @Test
    fun rideIsFinishedWithTheEditedTotalAndBonuses() {
        signedIn.moveTo(55.757, 37.6127)
        val id = signedIn.server.addOrder("""{"status": 4, "driverId": 1, "costType": "minimum", "paymentType": "cash",
            "parameters": {"cost": 150, "payWithBonuses": 40, "tariff": {"id": 1, "shortName": "Economy", "typeId": 2},
              "check": {"total": 150, "complete": true, "details": [{"typeId": 20, "value": 150, "units": 1}]}},
            $route}""")
        val handler = signedIn.component.driverState.handler
        signedIn.waitUntil(30_000) { handler.getOrder(id)?.fare?.get() != null }
        signedIn.moveTo(55.7516, 37.5961)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter).interactor.showOrder(id)
        signedIn.router<TaximeterRouter>().view!!.onFinishClicked()

        val toPay = { activity.findViewById<TextView>(R.id.tv_view_order_finish_total_cost)?.text.toString() }
        signedIn.waitUntil { toPay() == "110 ₽" }
        val receipt = activity.findViewById<ViewGroup>(R.id.ll_view_order_finish_receipt)
        assertEquals(4, receipt.childCount)
        assertEquals("40", activity.findViewById<TextView>(R.id.tv_view_order_finish_bonuses_value).text.toString())

        val finish = signedIn.router<OrderFinishRouter>().view!!
        fun edit(open: () -> Unit, value: String) {
            open()
            signedIn.waitUntil { activity.findViewById<View>(R.id.tv_view_edit_dialog_ok) != null }
            val field = activity.findViewById<EditText>(R.id.et_view_edit_dialog_field)
            field.setText(value)
            // the typed digits show: their colour is taken from the screen's theme, not left transparent
            assertNotEquals(0, Color.alpha(field.currentTextColor))
            activity.findViewById<View>(R.id.tv_view_edit_dialog_ok).performClick()
            signedIn.waitUntil { activity.findViewById<View>(R.id.tv_view_edit_dialog_ok) == null }
        }
        edit(finish::onEditCost, "160")
        signedIn.waitUntil { toPay() == "160 ₽" }
        edit(finish::onBonusesEditClick, "25")
        signedIn.waitUntil { toPay() == "175 ₽" }

        finish.onCheckActionButtonClicked()
        signedIn.waitUntil { !Navigation.hasRouter(OrderFinishRouter::class.java.simpleName) }
        val order = signedIn.state().getAsJsonArray("orders").map { it.asJsonObject }.single { it.get("id").asLong == id }
            .getAsJsonObject("order")
        assertEquals(5, order.get("status").asInt)
        assertEquals(200, order.get("clientCost").asInt)
        assertEquals(25, order.get("usedBonuses").asInt)
    }

    /**
     * The receipt's total is the meter's: the server prices the track the app sends with the app's
     * fare engine, from the order's tariff and check (base cost 150 and call 50, then distance and
     * time). The meter runs on while the receipt is asked for, so the total lies between its
     * amounts before and after.
     */
    @Test
    fun receiptTotalIsTheMetersTotal() {
        signedIn.moveTo(55.757, 37.6127)
        val id = signedIn.server.addOrder("""{"status": 4, "driverId": 1, "costType": "minimum", "paymentType": "cash",
            "parameters": {"cost": 200, "tariff": {"id": 1, "shortName": "Economy", "typeId": 2},
              "check": {"total": 200, "complete": false, "details": [{"typeId": 1, "value": 150, "units": 1}, {"typeId": 12, "value": 50, "units": 1}]}},
            $route}""")
        signedIn.waitUntil { signedIn.order(id)?.fare?.get() != null }
        repeat(2) { signedIn.moveTo(55.757 - (it + 1) * 0.0002, 37.6127, 20f); Thread.sleep(1100) }
        signedIn.moveTo(55.7516, 37.5961)
        val meter = { signedIn.order(id)!!.let { it.fare.get()!!.calculateAmount(it) }.setScale(2, RoundingMode.HALF_UP) }
        signedIn.waitUntil { meter() > BigDecimal(200) }  // 150 + 50 and what the track adds
        val before = meter()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter).interactor.showOrder(id)
        signedIn.router<TaximeterRouter>().view!!.onFinishClicked()
        val total = { activity.findViewById<TextView>(R.id.tv_view_order_finish_total_cost_value)?.text.toString() }
        signedIn.waitUntil { total().endsWith(" ₽") }
        val receipt = BigDecimal(total().removeSuffix(" ₽"))
        val after = meter()
        assertTrue("receipt $receipt, meter $before to $after", receipt in before..after)
    }
}
