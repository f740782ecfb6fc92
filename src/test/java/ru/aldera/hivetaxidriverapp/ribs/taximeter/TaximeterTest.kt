package ru.aldera.hivetaxidriverapp.ribs.taximeter

import android.view.View
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkRouter
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuRouter

/** The classic taximeter, from an order taken on shift in the running app. */
@RunWith(RobolectricTestRunner::class)
class TaximeterTest {

    private lateinit var app: SignedInApp

    @Before
    fun start() {
        app = SignedInApp()
        app.openMain()
    }

    @After
    fun stop() = app.stop()

    /**
     * Order 501 under way in the classic taximeter: the fare from the order's tariff grows with
     * the GPS track; exempt from new orders; the order menu and its details; finish.
     */
    @Test
    fun classicTaximeter() {
        WSOrderTryTake.request(501)
        val work = app.router(OrderWorkRouter::class.java).interactor
        work.onArriveClicked()
        app.waitUntil { app.order(501)!!.state == 3 }
        work.onArriveClicked()
        val view = app.router(TaximeterRouter::class.java).view!!
        app.waitUntil { view.rub.visibility == View.VISIBLE }
        val fare = view.rub.text.toString().toBigDecimal()
        repeat(8) { app.moveTo(55.7570 + it * 0.0002, 37.6127, 20f); Thread.sleep(1100) }
        app.waitUntil { view.kmRoute.text.toString().toFloat() > 0.1f }
        app.waitUntil { view.rub.text.toString().toBigDecimal() > fare }

        view.onExemptClicked()
        app.waitUntil { app.state().getAsJsonArray("drivers")[0].asJsonObject["discharging"].asBoolean }

        view.onMenuClicked()
        app.router(TaximeterMenuRouter::class.java).view!!.onShowOrderWorkInfo()
        app.router(OrderDetailsRouter::class.java).interactor.navigateBack()
        app.router(TaximeterMenuRouter::class.java).interactor.closeMenu()

        app.moveTo(55.7515, 37.5960)  // at the destination, inside the finish radius
        view.onFinishClicked()
        app.router(OrderFinishRouter::class.java)
        assertTrue(app.order(501)!!.fare.get() != null)
    }
}
