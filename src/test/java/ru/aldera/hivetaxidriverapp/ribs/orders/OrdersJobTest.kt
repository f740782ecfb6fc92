/*
 * Tests the orders list screen: tab badges, the sort button, the radar switch, opening a free
 * order's card, and that after a re-sort every visible row still shows the order at its adapter
 * position. Both tests open Main's list through openOrders and poll the interactor's orders lists
 * until the server's data has arrived.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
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
        // The server's free order 501 heads the first list and the taken 502 the active one; the
        // badges read 1, 1 and 0.
        assertEquals(501L, orders.interactor.orders[0].id)
        assertEquals(502L, orders.interactor.activeOrders[0].id)
        assertEquals(listOf("1", "1", "0"), listOf(view.badge1TextView, view.badge2TextView, view.badge3TextView).map { it.text.toString() })

        // the sort button moves to the next sort type
        view.fabSortButton.performClick()
        run.idle()
        // One click moves the sort type on to "panic".
        assertEquals("panic", run.component.driverSettings.ordersSortType)

        // the radar switch turns the radar on and the bar says so
        view.findViewById<View>(R.id.v_view_orders_switch_click_area).performClick()
        run.waitUntil { view.tvFilterStatus.text == view.context.getString(R.string.radar_on) }
        // The status text changing is awaited first; only then is the radar's enabled flag read.
        assertTrue(run.component.driverState.radar.load().enabled)

        // a free order opens in its card
        view.onFreeOrderClick(501)
        run.idle()
        assertTrue(Navigation.hasRouter(OrderInfoRouter::class.java.simpleName))
    }

    /** After a sort every row of the free orders shows the order at its place (a screen tall enough for them all). */
    @Test
    @Config(qualifiers = "h1200dp")
    fun sortBindsEveryRowToItsOrder() {
        // Three more orders, 1000, 4000 and 6000 m away with distinct start names; with order 501
        // that makes the four awaited below.
        for ((metres, name) in listOf(1000 to "Arbat 10", 4000 to "Leningradsky station", 6000 to "Sheremetyevo airport"))
            run.control("order", """{"distance":$metres,"route":{"route":[{"id":1,"name":"$name","formatted":"$name",
                "point":{"point":{"type":"Point","coordinates":[37.6,55.75]}}}]}}""")
        val orders = openOrders()
        run.waitUntil { orders.interactor.orders.size == 4 }
        val view = orders.view!!
        // Searches the view tree depth first for the RecyclerView whose adapter is the pager's
        // page-0 adapter, compared by identity.
        fun list(v: View): RecyclerView? = if (v is RecyclerView && v.adapter === view.pagerAdapter.getOrdersAdapter(0)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        // rows maps each laid-out child's adapter position to its start address; placed maps each
        // interactor index to the order's start address. The two are equal only if every row shows
        // the right order.
        fun rows() = list(view)!!.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }
            .associate { rv.getChildAdapterPosition(it) to it.findViewById<TextView>(R.id.tv_item_order_start_address).text.toString() } }
        fun placed() = orders.interactor.orders.withIndex().associate { it.index to it.value.startAddressName }
        run.waitUntil { rows() == placed() }
        val before = orders.interactor.orders.map { it.id }

        // The sort click must change the order of ids; the looper is idled 20 times so the
        // rebinding settles before the rows are compared again.
        view.fabSortButton.performClick()
        repeat(20) { run.idle() }
        assertNotEquals(before, orders.interactor.orders.map { it.id })
        assertEquals(placed(), rows())
    }
}
