/*
 * Tests an order chat from both sides. The driver takes order 501, and the chat for it is opened
 * through the main screen with the chat URL under the central login helper. The passenger's side
 * is played through run.control. The test waits on the messages the interactor exposes and on the
 * server's state, because delivery and read status arrive asynchronously.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI

@RunWith(RobolectricTestRunner::class)
class ChatJobTest {
    private val run = SignedInApp()

    @After
    fun tearDown() = run.stop()

    private fun take(id: Long) = WSOrderTryApply.request(id).also {
        run.waitUntil { run.component.driverState.handler.inProgressOrders.any { it.orderNumber == id } }
    }

    @Test
    fun passengerAndDriverExchangeMessages() {
        take(501)
        // the chat the server names when the order is taken, opened as its notification opens it
        run.openMain().openChat(501, run.component.network.centralLoginHelper.wssChatUrl + "/chat/501")
        run.idle()
        val chat = run.router<ChatRouter>()
        // The same stream is read after each wait, so its value shows every message received so
        // far.
        val messages = chat.interactor.observeMessages()

        // The server receives a passenger message for chat 501, which should reach the screen as a
        // CLIENT message.
        run.control("chat?orderId=501", "I am at the entrance")
        run.waitUntil { messages.value.any { it.owner == MessageUI.Owner.CLIENT } }

        val view = chat.view!!
        view.findViewById<EditText>(R.id.et_view_chat_message).setText("Coming")
        view.findViewById<View>(R.id.fab_view_chat_send).performClick()
        // DELIVERED, rather than any DRIVER message, means the server acknowledged the sent text.
        run.waitUntil {
            messages.value.any { it.owner == MessageUI.Owner.DRIVER && it.state == MessageUI.MessageState.DELIVERED }
        }
        // The order shows the passenger's message first, then the driver's.
        assertEquals(listOf("I am at the entrance", "Coming"), messages.value.map { it.text })
        // the passenger's message, once on the screen, is reported read
        run.waitUntil { run.state().getAsJsonObject("chats").toString().contains("\"status\":\"Read\"") }
    }
}
