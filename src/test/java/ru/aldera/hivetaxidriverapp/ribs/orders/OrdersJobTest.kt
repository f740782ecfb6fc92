package ru.aldera.hivetaxidriverapp.ribs.orders

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.OrderInfoRouter

@RunWith(RobolectricTestRunner::class)
class OrdersJobTest {
    private val run = SignedInApp()

    @After
    fun tearDown() = run.stop()

    private fun openOrders(): OrdersRouter = run.openMain().showOrderList(1).let { run.idle(); run.router() }

    @Test
    fun tabsSortRadarAndOpeningAnOrder() {
        val orders = openOrders()
        run.waitUntil { orders.interactor.orders.isNotEmpty() && orders.interactor.activeOrders.isNotEmpty() }
        val view = orders.view!!
        assertEquals(501L, orders.interactor.orders[0].id)
        assertEquals(502L, orders.interactor.activeOrders[0].id)
        assertEquals(listOf("1", "1", "0"), listOf(view.badge1TextView, view.badge2TextView, view.badge3TextView).map { it.text.toString() })

        // the sort button moves to the next sort type
        view.fabSortButton.performClick()
        run.idle()
        assertEquals("panic", run.component.driverSettings.ordersSortType)

        // the radar switch turns the radar on and the bar says so
        view.findViewById<View>(R.id.v_view_orders_switch_click_area).performClick()
        run.waitUntil { view.tvFilterStatus.text == view.context.getString(R.string.radar_on) }
        assertTrue(run.component.driverState.radar.load().enabled)

        // a free order opens in its card
        view.onFreeOrderClick(501)
        run.idle()
        assertTrue(Navigation.hasRouter(OrderInfoRouter::class.java.simpleName))
    }
}
