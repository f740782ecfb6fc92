/*
 * Tests the calls screen of a signed-in app against the test server. take() sends an order-apply
 * request and waits until the order shows among the in-progress orders. openCalls() opens the
 * orders list, taps its call icon and waits for the calls model. With a taken order, the client
 * can be reached through the server. Without one, only the dispatcher is offered. Tapping either
 * option closes the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.ribs.orders.OrdersRouter
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import org.robolectric.shadows.ShadowToast
import ru.aldera.hivetaxidriverapp.demo.R

@RunWith(RobolectricTestRunner::class)
class CallsJobTest {
    private val run = SignedInApp()

    @After
    fun tearDown() = run.stop()

    /**
     * showOrderList(1) followed by idle makes the orders router the top one; router() takes its
     * type from the return type.
     */
    private fun openOrders(): OrdersRouter = run.openMain().showOrderList(1).let { run.idle(); run.router() }
    private fun take(id: Long) = WSOrderTryApply.request(id).also {
        // The apply request is answered asynchronously, so the wait keeps later steps from running
        // before the order is held.
        run.waitUntil { run.component.driverState.handler.inProgressOrders.any { it.orderNumber == id } }
    }

    private fun openCalls(): CallsRouter {
        openOrders().view!!.findViewById<View>(R.id.iv_view_order_call).performClick()
        run.idle()
        val calls = run.router<CallsRouter>()
        // The model stream is empty until the interactor has built its model.
        run.waitUntil { calls.interactor.modelStream.valueOrNull != null }
        return calls
    }

    @Test
    fun clientOfTheTakenOrderIsConnectedThroughTheServer() {
        take(501)
        val calls = openCalls()
        val model = calls.interactor.modelStream.valueOrNull!!
        // For order 501 the client is available but has no phone, so the call goes as a connection
        // request through the server.
        assertEquals(listOf(true, 501L, ""), listOf(model.clientAvailable, model.orderId, model.clientPhone))
        calls.view!!.clDialogCallsClient.performClick()
        // The calls screen closes itself after the tap; the toast is checked only after that.
        run.waitUntil { !Navigation.hasRouter(CallsRouter::class.java.simpleName) }
        assertEquals(run.app.getString(R.string.client_connection_request_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dispatcherCanBeAskedForButNoClientWithoutAnOrder() {
        // No order is taken here, so the model must offer no client.
        val calls = openCalls()
        val model = calls.interactor.modelStream.valueOrNull!!
        assertFalse(model.clientAvailable)
        assertTrue(model.dispatcherAvailable)
        calls.view!!.clDialogCallsDispatcher.performClick()
        run.waitUntil { !Navigation.hasRouter(CallsRouter::class.java.simpleName) }
    }
}
