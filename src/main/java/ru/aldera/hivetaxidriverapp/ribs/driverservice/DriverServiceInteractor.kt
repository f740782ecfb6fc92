/*
 * Reacts to events posted on the HiveBus, but only between onAttach, which registers it, and
 * onDetach, which unregisters it. Handlers send GPS fixes over the websocket, record ride
 * waypoints, open preorder and offer screens through the router, post system notifications for new
 * orders and chat joins, and stop work on fatal or identity errors. State shared across calls is a
 * queue of up to three new-order notification ids and a per-order map of coroutine jobs that
 * expire client positions. A new-order notification uses the order number as its id and a chat
 * notification uses that number plus 901, which lets onBusOrderRemoved cancel both. Delayed work
 * runs in the interactor's scope and switches to Dispatchers.Main before it calls the router.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.squareup.otto.Subscribe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSendLocation
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuth
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusChatJoin
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorFatal
import ru.aldera.hivetaxidriverapp.domain.bus.BusInvalidIdentity
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderConnected
import ru.aldera.hivetaxidriverapp.domain.bus.BusNeedConfirmationOrder
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderClientPosition
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOffer
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusPreorderTimeChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.orderprogress.RideTracker
import ru.aldera.hivetaxidriverapp.location.model.TimedPosition
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.chat.ChatRouter
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer

class DriverServiceInteractor(
    private val driverData: DriverState,
    private val settingsDriver: DriverSettings,
    private val config: AppConfig,
    private val rideTracker: RideTracker,
    private val bus: HiveBus,
    private val soundPlayer: SoundPlayer,
    private val centralLoginHelper: CentralLoginHelper
) : Interactor() {

    /**
     * Resolved through getRouter() on every access instead of being cached in a field.
     */
    private val router: DriverServiceRouter get() = getRouter()

    /**
     * FIFO of order numbers whose new-order notifications are showing, oldest at index 0; the
     * capacity of 3 matches the cap applied in onBusOrderAdded.
     */
    private val newOrderNotificationIds = ArrayList<Long>(3)
    /**
     * Order number mapped to the pending job that clears that order's client position; a new
     * position replaces the entry.
     */
    private val clientPositionJobs = HashMap<Long, Job>()

    override fun onAttach() {
        // Without this registration none of the @Subscribe handlers below receive events.
        bus.register(this)
    }

    override fun onDetach() {
        // After this call no further bus events reach this detached interactor.
        bus.unregister(this)
        super.onDetach()
    }

    @Subscribe
    fun onBusErrorFatal(event: BusErrorFatal) {
        // Uses the application context, so the toast shows even when no activity is in front; work
        // stops right after.
        Toast.makeText(Navigation.getAppContext(), R.string.error_fatal_message, Toast.LENGTH_LONG).show()
        App.instance.stopWork()
    }

    @Subscribe
    fun onBusInvalidIdentity(event: BusInvalidIdentity) {
        App.instance.stopWork()
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // drops the existing task so the user lands on ActivityStart alone.
        val intent = Intent(Navigation.getAppContext(), ActivityStart::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        Navigation.getAppContext().startActivity(intent)
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        // While the driver is not active, fixes are dropped rather than queued.
        if (driverData.active) {
            WSSendLocation.request(event.location.latitude, event.location.longitude)
        }
    }

    @Subscribe
    fun onBusLocationProviderConnected(event: BusLocationProviderConnected) {
        // A waypoint is recorded only when an order is in progress; otherwise the event is
        // ignored.
        val orderId = driverData.handler.findInProgressOrderId()
        if (orderId != null) {
            rideTracker.appendWaypoint(orderId, event.location, "старт GPS", 54)
        }
    }

    @Subscribe
    fun onBusNeedConfirmationOrder(event: BusNeedConfirmationOrder) {
        router.openPreorder(event.orderId)
    }

    @Subscribe
    fun onBusOrderAdded(event: BusOrderAdded) {
        // No notification of any kind is posted while driverData.mode is 1.
        if (driverData.mode == 1) return

        // A notification is posted when the notification mode is 2 and the driver's box setting is
        // on, or when the mode is 1; any other mode posts nothing.
        val needShowOnBox =
                (config.orderNotificationMode == 2 && settingsDriver.isShowBoxOrder)
        val needShowOnMain = config.orderNotificationMode == 1

        if (needShowOnBox || needShowOnMain) {
            // Orders with a state above 1 are skipped, and this check runs only after the mode
            // checks pass.
            if (event.order.state > 1) return

            // A 50-character address becomes its first 42 characters plus "...", so 45 in total; a
            // null address stays null and is replaced by the default string below.
            val firstAddress = event.order.firstAddress?.let {
                val maxLength = 42
                if (it.length > maxLength) it.substring(0, maxLength) + "..." else it
            }

            val distance = event.order.distanceKmText

            val price = event.order.priceLabel

            // keep at most three new-order notifications on screen
            if (newOrderNotificationIds.size == 3) {
                // With [10, 11, 12] queued, order 13 cancels notification 10 and leaves [11, 12,
                // 13].
                val idToDelete = newOrderNotificationIds.removeAt(0)
                NotificationManagerCompat.from(Navigation.getAppContext()).cancel(idToDelete.toInt())
            }
            newOrderNotificationIds.add(event.order.orderNumber)

            val id = event.order.orderNumber
            val context = Navigation.getAppContext()
            val notificationManager = NotificationManagerCompat.from(context)
            val sdkInt = Build.VERSION.SDK_INT
            // Channels exist only on API 26+. Creating an existing channel id again on every call
            // does not reset its importance.
            if (sdkInt >= 26) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "HiveDriverChanel",
                        context.getString(R.string.notifications_channel_name),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
            }
            // Tapping opens MainActivity with ACTION_SHOW_INFO_ORDER and the orderId extra;
            // CLEAR_TOP reuses a running instance instead of stacking another.
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("orderId", id)
            intent.action = "ACTION_SHOW_INFO_ORDER"
            val notificationId = id.toInt()
            // The request code equals the notification id, so each order gets a distinct
            // PendingIntent. FLAG_CANCEL_CURRENT replaces an earlier one for the same order, and
            // FLAG_IMMUTABLE declares the mutability that Android 12+ requires.
            val pendingIntent = PendingIntent.getActivity(
                context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val title = context.getString(R.string.new_order)
            val firstAddressText = firstAddress ?: context.getString(R.string.WS_o_a_adress_point_default)
            // A missing distance shows the "not available" string followed by the km unit.
            val distanceText = distance?.let { "$it " + context.getString(R.string.km) }
                    ?: (context.getString(R.string.not_available) + " " + context.getString(R.string.km))
            // The body is the address, a newline, the distance text, three spaces, and the price,
            // or nothing when the price is null.
            val text = firstAddressText + "\n" + distanceText + "   " + (price ?: "")
            val builder = NotificationCompat.Builder(context, "HiveDriverChanel")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
            // Grouping is applied only on API 24+.
            if (sdkInt >= 24) {
                builder.setGroup("NotificationGroupNewOrders")
            }
            // This id matches the queue entry and the id that onBusOrderRemoved cancels.
            notificationManager.notify(notificationId, builder.build())
        }
    }

    @Subscribe
    fun onBusOrderOffer(event: BusOrderOffer) {
        router.openOffer(event.orderId)
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        // The flag reset, the discharging request, sound 7 and the delayed dialog run only for
        // channel 2 removals not caused by the driver's own request. Other removals only cancel
        // notifications.
        if (event.chanel == 2) {
            if (!event.isRemovedFromRequest) {
                settingsDriver.setFlag(false)
                WSMethodOrdersDischarging.request(false)

                soundPlayer.playSound(7, false)
                scope.launch {
                    delay(500)
                    withContext(Dispatchers.Main) {
                        router.showOrderRemovedDialog()
                    }
                }
            }
        }
        // Runs for every removal regardless of channel, clearing both the new-order and the chat
        // notification for the order. Cancelling an id that is not shown does nothing.
        NotificationManagerCompat.from(Navigation.getAppContext()).cancel(event.orderId.toInt())
        // chat notifications use the order id shifted by 901
        NotificationManagerCompat.from(Navigation.getAppContext()).cancel(event.orderId.toInt() + 901)
    }

    @Subscribe
    fun onBusPreorderTimeChanged(event: BusPreorderTimeChanged) {
        // The sound plays at once, while the dialog call goes through the scope and runs on the
        // main thread.
        soundPlayer.playSound(5, false)
        scope.launch {
            withContext(Dispatchers.Main) {
                router.showPreorderTimeChangedDialog()
            }
        }
    }

    @Subscribe
    fun onBusRestartWsSession(event: BusRestartWsSession) {
        // The 5 s wait runs in a coroutine so the bus thread is not blocked. Each event schedules
        // its own attempt, so three events within 5 s send three auth requests.
        scope.launch {
            delay(5000)
            WSSessionAuth.request()
        }
    }

    @Subscribe
    fun onOrderClientPosition(event: BusOrderClientPosition) {
        // Positions for orders that are not in progress are ignored.
        driverData.handler.inProgressOrders.find {
            it.orderNumber == event.orderId
        }?.also {
            // The timestamp goes through DateTime.parse, so a string it cannot parse throws here.
            val timedPosition = TimedPosition(event.latitude, event.longitude, DateTime.parse(event.timestamp))

            // The stored position is replaced unless it is later than the new one, so an empty
            // slot or an equal timestamp takes the update. An older update is ignored but still
            // restarts the expiry below.
            if (it.lastPosition.get()?.isAfter(timedPosition) != true) {
                it.lastPosition.set(timedPosition)
            }

            // Cancels this order's pending expiry so an earlier countdown cannot clear the position
            // just stored.
            clientPositionJobs[it.orderNumber]?.cancel()

            // forget the client position if no update arrives in time
            clientPositionJobs[it.orderNumber] = scope.launch {
                // The 25 s delay is how long a client position stays valid. Each new position for
                // the order cancels and restarts its countdown, so only a gap longer than 25 s clears it.
                // The order is looked up again after the delay because the list may have changed
                // or dropped the order.
                delay(25000)
                driverData.handler.inProgressOrders.find { f ->
                    f.orderNumber == event.orderId
                }?.lastPosition?.set(null)
            }
        }
    }

    @Subscribe
    fun onBusChatJoin(event: BusChatJoin) {
        // The whole handler is a no-op when calls are disabled in the config.
        if (config.callEnabled) {
            // When mode is 1 and a chat router is already attached, the order is not marked, the
            // chat is not joined and no notification is posted.
            if (driverData.mode == 1 && Navigation.hasRouter(ChatRouter::class.java.simpleName)) {
                return
            }
            // The order is marked only if it is found, but joinChat runs either way.
            driverData.handler.getOrder(event.orderId)?.hasExtraService = true
            driverData.joinChat(event.orderId, event.chatUrl)

            // The full URL is the helper's base chat URL followed by the event's path, and it
            // reaches MainActivity as the chatConnectionUrl extra.
            val url = centralLoginHelper.getWssChatUrl() + event.chatUrl
            val orderId = event.orderId
            val context = Navigation.getAppContext()
            val notificationManager = NotificationManagerCompat.from(context)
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
            intent.action = "ACTION_SHOW_CHAT"
            intent.putExtra("orderId", orderId)
            intent.putExtra("chatConnectionUrl", url)
            // The request code is the chat notification id, so each order's chat gets its own
            // PendingIntent. FLAG_CANCEL_CURRENT replaces a stale intent for the same order.
            val pendingIntent = PendingIntent.getActivity(context, orderId.toInt() + 901, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // Another join for the same order replaces this notification because its id is the
            // same.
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
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .build()
            )
        }
    }
}
