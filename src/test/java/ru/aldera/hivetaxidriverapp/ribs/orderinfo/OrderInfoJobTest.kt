/*
 * Tests the order card as the orders list opens it: which buttons state it chooses for a free
 * order, a reserved preorder and a preorder due soon, the route view behind its map icon, and when
 * a decline is or isn't followed by the "order removed" dialog. The helpers chain: openOrders
 * shows Main's list tab 1, take requests an order and blocks until it is among the driver's
 * in-progress orders, and card waits until the order is known, clicks it in the list and returns
 * the attached OrderInfoRouter.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import android.view.View
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.orderinfo.g.ButtonsState
import ru.aldera.hivetaxidriverapp.ribs.orderroute.OrderRouteRouter

@RunWith(RobolectricTestRunner::class)
class OrderInfoJobTest {
    /**
     * The selected map is set to 1 as the app is built, before any screen opens.
     */
    private val run = SignedInApp().also { it.component.driverSettings.setSelectedMap(1) }

    @After
    fun tearDown() = run.stop()

    /**
     * The router type is taken from the declared return type, after the looper is idled once.
     */
    private fun openOrders(): OrdersRouter = run.openMain().showOrderList(1).let { run.idle(); run.router() }
    private fun take(id: Long) = WSOrderTryApply.request(id).also {
        // Blocking here means a card opened next already sees the order as the driver's.
        run.waitUntil { run.component.driverState.handler.inProgressOrders.any { it.orderNumber == id } }
    }

    /** The order's card as the orders list opens it. */
    private fun card(orderId: Long): OrderInfoRouter {
        val orders = openOrders()
        // The list click is made only once run.order returns the order.
        run.waitUntil { run.order(orderId) != null }
        orders.view!!.onFreeOrderClick(orderId)
        run.idle()
        return run.router()
    }

    /**
     * The !! throws if the interactor's state has not been emitted yet.
     */
    private fun buttons(info: OrderInfoRouter) = info.interactor.state.value!!.buttonsState

    @Test
    fun freeOrderAcceptedAfterLookingAtItsRoute() {
        val info = card(501)
        assertEquals(ButtonsState.ACCEPT_ORDER, buttons(info))
        val view = info.view!!
        assertEquals(view.context.getString(R.string.dialog_order_info_accept), view.btnAccept.text.toString())

        view.findViewById<View>(R.id.iv_dialog_order_info_map).performClick()
        run.idle()
        val route = run.router<OrderRouteRouter>()
        // routeFlow is read as a StateFlow to get its current value; the test waits until a
        // RouteData is there and then asserts it carries a route.
        run.waitUntil { (route.interactor.routeFlow as StateFlow<*>).value != null }
        assertNotNull(((route.interactor.routeFlow as StateFlow<*>).value as ru.aldera.hivetaxidriverapp.ribs.orderroute.route.RouteData).route)
        // The route screen is left through canDetach and the looper idled before the card's accept
        // button is pressed.
        route.canDetach()
        run.idle()

        view.btnAccept.performClick()
        run.waitUntil { run.component.driverState.handler.inProgressOrders.any { it.orderNumber == 501L } }
        // The card detaches once the order is accepted.
        run.waitUntil { !Navigation.hasRouter(OrderInfoRouter::class.java.simpleName) }
    }

    @Test
    fun reservedPreorderIsDeclinedAndOneDueSoonConfirmed() {
        take(502)
        val reserved = card(502)
        // A reserved preorder offers decline; declining removes it from the in-progress orders.
        assertEquals(ButtonsState.DECLINE_ORDER, buttons(reserved))
        reserved.view!!.btnDecline.performClick()
        run.waitUntil { run.component.driverState.handler.inProgressOrders.none { it.orderNumber == 502L } }

        // a preorder inside its confirmation time offers confirm, which sets the driver off
        val soon = run.control("order", """{"minutesFromNow":20,"preorder":true,"route":{"route":[
            {"id":1,"name":"Tverskaya 1","point":{"point":{"type":"Point","coordinates":[37.6127,55.757]}}}]}}""")
            .substringAfter("\"id\":").substringBefore("}").trim().toLong()
        // An order 20 minutes away, reserved, gets CONFIRM_ORDER, and confirming it takes its
        // state to 2.
        take(soon)
        val due = card(soon)
        assertEquals(ButtonsState.CONFIRM_ORDER, buttons(due))
        due.view!!.btnAccept.performClick()
        run.waitUntil { run.order(soon)?.state == 2 }
    }

    @Test
    fun theDriversOwnDeclineIsNotReportedAsTheDispatchersCancellation() {
        // The driver service is created before the order is taken, so it is running when the
        // decline goes through.
        Robolectric.buildService(DriverService::class.java).create()
        take(502)
        card(502).view!!.btnDecline.performClick()
        run.waitUntil { run.component.driverState.handler.inProgressOrders.none { it.orderNumber == 502L } }
        // the dispatcher's removal shows "The order was cancelled" half a second after the removal
        val end = System.currentTimeMillis() + 1500
        // The wait runs 1.5 s, past the half-second delay before the removal dialog, so a late
        // dialog would still be caught.
        run.waitUntil { System.currentTimeMillis() > end }
        assertFalse(Navigation.hasRouter("dialog_order_removed"))
    }

    @Test
    fun aRefusedDeclineLeavesTheDispatchersCancellationReported() {
        Robolectric.buildService(DriverService::class.java).create()
        // This order is created with declineAllowed false.
        val id = run.control("order", """{"declineAllowed":false,"route":{"route":[
            {"id":1,"name":"Tverskaya 1","point":{"point":{"type":"Point","coordinates":[37.6127,55.757]}}}]}}""")
            .substringAfter("\"id\":").substringBefore("}").trim().toLong()
        take(id)
        WSOrderDecline.request(id)
        // the server refuses the decline: the order is still the driver's, then the dispatcher removes it
        run.waitUntil { run.order(id)?.locked == false }
        // The server then pushes a removal of the order on the driver.assigned view, which must
        // raise the dialog.
        run.control("push?driverId=1&method=Order.view.updated", """{"name":"driver.assigned","added":[],"updated":[],"removed":[$id]}""")
        run.waitUntil { Navigation.hasRouter("dialog_order_removed") }
    }
}
