package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalRouter
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterRouter

/** The Hive taximeter, from an order taken on shift in the running app. */
@RunWith(RobolectricTestRunner::class)
class TaximeterHiveTest {

    private lateinit var app: SignedInApp

    @Before
    fun start() {
        app = SignedInApp()
        app.openMain()
    }

    @After
    fun stop() = app.stop()

    /**
     * With the Hive taximeter chosen, order 501 runs on one screen: the late-arrival sheet and the
     * details from the menu, arrived and under way from the menu's action, the fare as the car
     * moves, finish; and back to the classic screens.
     */
    @Test
    fun wholeOrderOnOneScreen() {
        app.component.driverSettings.setTaximeterMode(1)
        WSOrderTryTake.request(501)
        val view = app.router(TaximeterHiveRouter::class.java).view!!
        view.onDelayClicked()
        app.router(OrderLateArrivalRouter::class.java).interactor.dismiss()
        view.onMenuDetailsClicked()
        app.router(OrderDetailsRouter::class.java).interactor.navigateBack()

        view.onMenuClicked()
        view.onActionClicked()
        app.waitUntil { app.order(501)!!.state == 3 }
        view.onMenuClicked()
        view.onActionClicked()
        app.waitUntil { app.order(501)!!.state == 4 && view.vIdleButton.visibility == View.VISIBLE }
        repeat(6) { app.moveTo(55.7570 + it * 0.0002, 37.6127, 20f); Thread.sleep(1100) }
        app.waitUntil { view.vRideDist.text.toString().toFloat() > 0.05f }

        app.moveTo(55.7515, 37.5960)  // at the destination, inside the finish radius
        view.onMenuClicked()
        view.onActionClicked()
        app.router(OrderFinishRouter::class.java)
        Navigation.detachByTag(OrderFinishRouter::class.java.simpleName)

        view.onHideNavigationClick()
        app.router(TaximeterRouter::class.java)
        assertEquals(0, app.component.driverSettings.getTaximeterMode())
    }
}
