package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * Job 22: at the destination the driver finishes the ride; the receipt comes from the server,
 * the driver raises the total, spends fewer of the client's bonuses and completes the order.
 */
@RunWith(RobolectricTestRunner::class)
class FinishTest {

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
            "parameters": {"cost": 150, "payWithBonuses": 40, "tariff": {"id": 1, "shortName": "Economy", "typeId": 2}},
            "route": {"route": [{"name": "Tverskaya 1", "formatted": "Tverskaya st, 1", "point": {"point": {"type": "Point", "coordinates": [37.6127, 55.757]}}},
              {"name": "Arbat 10", "formatted": "Arbat st, 10", "point": {"point": {"type": "Point", "coordinates": [37.596, 55.7515]}}}]}}""")
        val handler = signedIn.component.driverState.handler
        signedIn.waitUntil(30_000) { handler.getOrder(id)?.pendingCallbacks?.get() != null }
        signedIn.moveTo(55.7516, 37.5961)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter).interactor.showOrder(id)
        signedIn.router<TaximeterRouter>().view!!.onFinishClicked()

        val toPay = { activity.findViewById<TextView>(R.id.tv_view_order_finish_total_cost)?.text.toString() }
        signedIn.waitUntil { toPay() == "110 ₽" }
        val receipt = activity.findViewById<ViewGroup>(R.id.ll_view_order_finish_receipt)
        assertEquals(5, receipt.childCount)
        assertEquals("40", activity.findViewById<TextView>(R.id.tv_view_order_finish_bonuses_value).text.toString())

        val finish = signedIn.router<OrderFinishRouter>().view!!
        fun edit(open: () -> Unit, value: String) {
            open()
            signedIn.waitUntil { activity.findViewById<View>(R.id.tv_view_edit_dialog_ok) != null }
            activity.findViewById<EditText>(R.id.et_view_edit_dialog_field).setText(value)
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
}
