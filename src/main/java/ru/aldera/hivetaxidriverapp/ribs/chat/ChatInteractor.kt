/*
 * Runs the chat screen for one order over a websocket. On attach it starts reading socket
 * messages, connects, registers on the bus and starts a loop that batches read receipts. Incoming
 * messages become MessageUI entries in a state flow, and every change goes through updateMessages.
 * A driver message is sent with a random local id; the server's WSMessageSent echoes that id back,
 * and the entry is then switched to the server id and marked delivered. WSFailed marks every
 * pending entry undelivered and publishes the list positions of those entries.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSError
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSFailed
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessageSent
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessagesFound
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSMessagesRead
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSReadMessages
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WSSendMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatConnector
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.WsChatMessage
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.Message
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.ReadMessages
import ru.aldera.hivetaxidriverapp.data.network.socket.chat.params.SendMessage
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.chat.message.MessageUI
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import kotlin.random.Random

class ChatInteractor(
        private val orderId: Long,
        private val url: String,
        private val driverData: DriverState,
        private val chatConnector: WsChatConnector,
        private val bus: HiveBus
) : Interactor(), ChatView2 {

    /**
     * Every change replaces the whole list through updateMessages, so collectors of
     * observeMessages receive a new list object each time.
     */
    private val messagesState = MutableStateFlow<List<MessageUI>>(emptyList())
    private val messages: MutableStateFlow<List<MessageUI>> = messagesState

    /**
     * Holds list positions, not message ids: WSFailed fills it with the indexes of entries it
     * marked NOT_DELIVERED.
     */
    private val undeliveredIdsState = MutableStateFlow<List<Int>>(emptyList())
    private val undeliveredIds: MutableStateFlow<List<Int>> = undeliveredIdsState

    /**
     * The conflated channel keeps only the latest set. scrollToPosition adds to that same set and
     * resends it, and the batching loop in onAttach swaps in a fresh empty set after each send.
     */
    private val readMessageIdsChannel = ConflatedBroadcastChannel<MutableSet<Int>>(mutableSetOf())
    private val readMessageIdsFlow: Flow<MutableSet<Int>> = readMessageIdsChannel.asFlow()

    override fun onAttach() {
        driverData.leaveChat(orderId)

        // The collector is launched before connect, so it is already running when the first socket
        // messages are handled.
        chatConnector.chatChanel.receiveAsFlow()
            .onEach { onChatMessage(it) }
            .launchIn(scope)

        chatConnector.connect(url)

        bus.register(this)

        // Empty sets are skipped, and debounce waits for one second without a new set. Positions
        // 3, 4 and 5 added within 300 ms therefore go out as a single ReadMessages([3, 4, 5]).
        readMessageIdsFlow
            .filter { it.isNotEmpty() }
            .debounce(1000)
            .onEach { ids ->
                chatConnector.send(ReadMessages(ids.toList()))
                // Starting a new empty set begins the next batch. The filter above drops this
                // empty value, so it triggers no request.
                readMessageIdsChannel.send(mutableSetOf())
            }
            .launchIn(scope)
    }

    /**
     * The connector is disconnected and closed, and the bus registration is dropped, before the
     * base detach runs.
     */
    override fun onDetach() {
        chatConnector.disconnect()
        chatConnector.close()
        bus.unregister(this)
        super.onDetach()
    }

    override fun observeMessages(): StateFlow<List<MessageUI>> = messages
    override fun observeMessageIds(): StateFlow<List<Int>> = undeliveredIds

    /**
     * Returns true only when the socket is already open. Otherwise it restarts the connection and
     * returns false, so the caller treats this attempt as not sent even though a reconnect is
     * under way.
     */
    private fun ensureConnected(): Boolean =
        if (!chatConnector.isConnectionOpened) {
            chatConnector.disconnect()
            chatConnector.connect(url)
            false
        } else {
            true
        }

    override fun setInputText(message: String) {
        if (message.isNotBlank()) {
            // This id stays on the entry until WSMessageSent replaces it with the server's message
            // id.
            val messageID = Random.nextLong(10_000_000L, Long.MAX_VALUE)
            val ui = MessageUI(messageID, MessageUI.Owner.DRIVER, message, null, MessageUI.MessageState.DELIVERING)

            if (ensureConnected()) {
                updateMessages { messages ->
                    messages.add(ui)
                }
                // The request carries the local id, which comes back as WSMessageSent.id and
                // is how the reply finds this entry; it goes out once the entry is in the list,
                // since the reply is handled on another thread.
                chatConnector.send(SendMessage(message), messageID)
            } else {
                // Without a connection the text is still shown, as NOT_DELIVERED and under its
                // local id, so addMessage can later resend it by that id.
                updateMessages { messages ->
                    messages.add(ui.copy(state = MessageUI.MessageState.NOT_DELIVERED))
                }
            }
        }
    }

    /**
     * Resends an existing entry. When not connected it only triggers the reconnect and changes
     * nothing. Otherwise it marks the entry DELIVERING and sends it under the same id, so
     * WSMessageSent can find it again; the request is sent even if no entry has that id.
     */
    override fun addMessage(messageUI: MessageUI) {
        if (ensureConnected()) {
            val messageID = messageUI.id
            val markDelivering: (MessageUI) -> MessageUI = { it.copy(state = MessageUI.MessageState.DELIVERING) }
            updateMessages { messages ->
                val index = messages.indexOfFirst { it.id == messageID }
                if (index >= 0) {
                    messages[index] = markDelivering(messages[index])
                }
            }
            chatConnector.send(SendMessage(messageUI.text), messageUI.id)
        }
    }

    override fun scrollToPosition(position: Int) {
        // The same mutable set is changed and sent again, so values added before the next debounce
        // fire all land in one batch.
        val set = readMessageIdsChannel.value
        set.add(position)
        readMessageIdsChannel.sendBlocking(set)
    }

    override fun clearInput() {
        // Leaving the chat is done by detaching the chat router from navigation.
        Navigation.detach(router)
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // When the order is removed on the bus, the chat screen detaches itself.
        Navigation.detach(router)
    }

    private fun onChatMessage(message: WsChatMessage) {
        if (message is WSMessage) {
            // A system notification is posted only when the driver mode is not 1. In every case
            // the message is still added to the list below.
            if (driverData.mode != 1) {
                router.run {
                    val context = Navigation.getAppContext()
                    val notificationManager = NotificationManagerCompat.from(context)
                    // Notification channels exist from API 26 on. Creating one again with the same
                    // id does not add a second channel.
                    if (Build.VERSION.SDK_INT >= 26) {
                        notificationManager.createNotificationChannel(
                            NotificationChannel(
                                "HiveDriverChanel",
                                context.getString(R.string.notifications_channel_name),
                                NotificationManager.IMPORTANCE_HIGH
                            )
                        )
                    }
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0,
                    // and FLAG_IMMUTABLE is required by newer Android versions.
                    val activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    // The id depends only on the order, so a later message for the same order
                    // replaces the shown notification. For example, order 5 gives id 906.
                    notificationManager.notify(
                        orderId.toInt() + 901,
                        NotificationCompat.Builder(context, "HiveDriverChanel")
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(context.getString(R.string.notifications_new_chat_message))
                            .setStyle(
                                NotificationCompat.BigTextStyle()
                                    .bigText(context.getString(R.string.notifications_new_chat_message_from_client))
                            )
                            .setContentText(context.getString(R.string.notifications_new_chat_message_from_client))
                            .setAutoCancel(true)
                            .setContentIntent(activity)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .build()
                    )
                }
            }
            // A message without params or message text adds nothing.
            updateMessages { messages ->
                message.params?.message?.let { messages.add(toMessageUI(it)) }
            }
        } else if (message is WSMessageSent) {
            // This is the local id that setInputText or addMessage passed with SendMessage.
            val messageId = message.id
            if (messageId != null) {
                val messageSent = message.params
                if (messageSent != null) {
                    val serverId = messageSent.messageId

                    // The lookup reads the current list, then updateMessages searches again by the
                    // local id. If the entry has gone in between, the index is -1 and nothing
                    // changes. The time shown is the phone clock at the moment the reply arrives.
                    val oldMessage = messagesState.value.firstOrNull { it.id == messageId }
                    if (oldMessage != null) {
                        val newMessage = oldMessage.copy(
                            id = serverId.toLong(),
                            printableTime = ISODateTimeFormat.hourMinute().print(LocalDateTime.now()),
                            state = MessageUI.MessageState.DELIVERED
                        )
                        updateMessages { messages ->
                            val index = messages.indexOfFirst { it.id == messageId }
                            if (index >= 0) {
                                messages[index] = newMessage
                            }
                        }
                    }
                }
            }

        } else if (message is WSMessagesFound) {
            // Found messages are compared by id with the entries already listed, so a repeated
            // history reply adds nothing twice.
            message.params?.messages?.let { found ->
                updateMessages { messages ->
                    // Only messages that are not shown yet are added
                    found.forEach { item ->
                        if (messages.none { it.id == item.id.toLong() }) {
                            messages.add(toMessageUI(item))
                        }
                    }
                }
            }
        } else if (message is WSFailed) {
            val undeliveredIds = mutableListOf<Int>()

            updateMessages { messages ->
                messages.forEachIndexed { index, item ->
                    if (item.state == MessageUI.MessageState.DELIVERING) {
                        // The state is set on the existing object, because toMutableList copies
                        // only the list and not its items.
                        item.state = MessageUI.MessageState.NOT_DELIVERED
                        undeliveredIds.add(index)
                    }
                }
            }

            // Replaces the previous positions; it becomes empty when nothing was pending.
            undeliveredIdsState.value = undeliveredIds

        } else if (message is WSMessagesRead) {
        } else if (message is WSSendMessage) {
        } else if (message is WSReadMessages) {
        } else if (message is WSError) {
        }
    }

    /**
     * Works on a copy of the current list and then publishes the whole copy as the new value.
     */
    private fun updateMessages(operation: (MutableList<MessageUI>) -> Unit) {
        val messages = messagesState.value.toMutableList()
        operation(messages)
        messagesState.value = messages
    }

    private val router: ChatRouter
        get() = getRouter()

    /**
     * A source other than "Driver" or "Passenger" becomes SYSTEM. The time is printed as hour and
     * minute, for example "14:05".
     */
    internal fun toMessageUI(message: Message): MessageUI = MessageUI(
        id = message.id.toLong(),
        owner = when (message.source) {
            "Driver" -> MessageUI.Owner.DRIVER
            "Passenger" -> MessageUI.Owner.CLIENT
            else -> MessageUI.Owner.SYSTEM

        },
        text = message.text,
        printableTime = ISODateTimeFormat.hourMinute().print(message.createdAt)
    )
}
