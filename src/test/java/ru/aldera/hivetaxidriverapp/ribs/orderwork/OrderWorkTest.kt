package ru.aldera.hivetaxidriverapp.ribs.orderwork

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter

/** The way to the client, from an order taken on shift in the running app. */
@RunWith(RobolectricTestRunner::class)
class OrderWorkTest {

    private lateinit var app: SignedInApp

    @Before
    fun start() {
        app = SignedInApp()
        app.openMain()
    }

    @After
    fun stop() = app.stop()

    /**
     * Taking order 501 opens the way to the client: the countdown to the pickup, late by 5
     * minutes, arrived (free waiting), go; the ride then continues in the taximeter.
     */
    @Test
    fun driveToClient() {
        WSOrderTryTake.request(501)
        val router = app.router(OrderWorkRouter::class.java)
        val view = router.view!!
        app.waitUntil { view.orderWorkInfoTimer.text.isNotEmpty() }
        assertEquals(view.context.getString(R.string.view_order_work_button_arrived), view.orderWorkActionButton.text)
        assertEquals(view.context.getString(R.string.order_work_time_to_go), view.orderWorkInfoStateText.text)

        val pickup = app.order(501)!!.reservationTime.millis
        router.interactor.openOrderScreen()
        app.router(OrderLateArrivalRouter::class.java).interactor.sendLateArrival(5)
        app.waitUntil { app.order(501)!!.reservationTime.millis == pickup + 5 * 60000 }

        router.interactor.onArriveClicked()
        app.waitUntil { view.orderWorkActionButton.text == view.context.getString(R.string.view_order_work_button_go) }
        assertEquals(3, app.order(501)!!.state)
        router.interactor.onArriveClicked()
        app.router(TaximeterRouter::class.java)
        assertFalse(Navigation.hasRouter(OrderWorkRouter::class.java.simpleName))
    }

    /**
     * Arrived is refused 1.2 km from the pickup (the server allows 300 m): the order stays on its
     * way. Cancel asks first; confirmed, the server frees the order and the screen closes.
     */
    @Test
    fun arrivedFarAwayIsRefusedAndCancelClosesTheWay() {
        WSOrderTryTake.request(501)
        val router = app.router(OrderWorkRouter::class.java)
        app.moveTo(55.7515, 37.5960)
        router.interactor.onArriveClicked()
        assertEquals(router.view!!.context.getString(R.string.you_are_so_far), ShadowToast.getTextOfLatestToast())
        Thread.sleep(1000)
        assertEquals(2, app.order(501)!!.state)

        router.interactor.onDeclineClicked()
        val dialog = Navigation.findRouter("dialog_cancel_order") as DefaultDialogRouter
        dialog.interactor.onPositiveClick()
        app.waitUntil { !Navigation.hasRouter(OrderWorkRouter::class.java.simpleName) }
        assertEquals(0, app.state().getAsJsonArray("orders").map { it.asJsonObject }.single { it["id"].asLong == 501L }["order"].asJsonObject["status"].asInt)
    }
}
