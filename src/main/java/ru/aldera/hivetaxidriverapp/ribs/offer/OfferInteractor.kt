/*
 * Runs the screen that shows one ride order to the driver, either as a direct offer or as an order
 * to take. The offer case applies when the order's note gives a non-empty offer id. On attach it
 * reads the order from driverData.handler, schedules an automatic close, plays alert sounds, posts
 * a system notification and publishes an OrderModel through offerDetails. A later showProgress
 * call sends a route request whose reply comes back over the bus and fills routeDetails. Button
 * handlers send socket requests, and most bus events about the order end in closeOffer; bus
 * delivery runs only between the register in onAttach and the unregister in onDetach.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.joda.time.format.DateTimeFormat
import ru.aldera.hivetaxidriverapp.data.AppConfig
import ru.aldera.hivetaxidriverapp.data.DriverSettings
import ru.aldera.hivetaxidriverapp.data.DriverState
import ru.aldera.hivetaxidriverapp.data.RideOrder
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferAccept
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferAccepted
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferError
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferExpired
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.offer.model.AddressInfo
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferCounter
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OrderModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentMethod
import ru.aldera.hivetaxidriverapp.ribs.offer.model.RouteModel
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer
import ru.aldera.hivetaxidriverapp.utils.TimeUtils
import kotlin.math.roundToInt

/**
 * Bound to one orderId, it rereads the order from driverData.handler on each action, because the
 * order can vanish at any time; a null lookup always leads to closeOffer.
 */
class OfferInteractor(
    private val orderId: Long,
    private val driverData: DriverState,
    private val config: AppConfig,
    private val settingsDriver: DriverSettings,
    private val centralLoginHelper: CentralLoginHelper,
    private val soundPlayer: SoundPlayer,
    private val bus: HiveBus,
    private val locationMonitor: LocationMonitor
) : Interactor(), OfferViewContract {

    /**
     * Emits a fresh Any about one second after attach, exposed as viewEvents; each new object
     * counts as a new value because plain Any instances are never equal.
     */
    val pulseSignal = MutableStateFlow<Any?>(null)
    val offerDetails = MutableStateFlow<OrderModel?>(null)
    /**
     * Stays null until a non-empty route reply is handled; once set, showProgress will not request
     * again.
     */
    private val routeDetails = MutableStateFlow<RouteModel?>(null)
    /**
     * Set true when the start-shift dialog opens and false again on BusShiftStarted; exposed as
     * acceptEnabled.
     */
    private val loading = MutableStateFlow(false)
    /**
     * Tells the route handler that the first route part starts at the driver's own position rather
     * than at an order point.
     */
    private var includeCurrentLocation = false
    private var tickCount = 0
    /**
     * Copied from the order's note in onAttach; a non-empty value switches every handler to offer
     * behaviour.
     */
    private var offerId: String? = null

    private val offerRouter: OfferRouter get() = getRouter()

    override val isOfferActive: Boolean
        get() = !offerId.isNullOrEmpty()

    public override fun onAttach() {
        bus.register(this)
        val order = driverData.handler.getOrder(orderId)
        if (order == null) {
            closeOffer()
            return
        }
        offerId = order.note
        // Offers last order.waitStart ms; plain orders last delayMinutes in ms, so 2 minutes gives
        // 120000 ms.
        val timeLimit = if (isOfferActive) order.waitStart else 60 * 1000 * order.delayMinutes.toLong()
        scope.launch(Dispatchers.Main) {
            // Closes 200 ms before the limit, so with 120000 ms the screen closes after 119800 ms.
            delay(timeLimit - 200)
            closeOffer()
        }
        scope.launch {
            delay(1000)
            pulseSignal.value = Any()
        }
        scope.launch {
            offerDetails.value = buildOfferDetails(order)
            // Plain orders loop the alert sound and keep it going through the tick collector
            // below; offers play two one-shot sounds instead.
            if (!isOfferActive) {
                soundPlayer.playSound(1, true)
                delay(3000)
                // Every third tick, restart the order sound if something else is playing
                TimeUtils.timeFlow.collect {
                    tickCount++
                    if (tickCount == 3) {
                        tickCount = 0
                        if (soundPlayer.findCurrentSoundId() != 1) {
                            soundPlayer.playSound(1, true)
                        }
                    }
                }
            } else {
                soundPlayer.playSound(2, false)
                // The integer division runs first, so a waitStart of 15000 ms waits 150 * 60 =
                // 9000 ms, about 60 percent of the offer time, before the second sound.
                delay(timeLimit / 100 * 60)
                soundPlayer.playSound(3, false)
            }
        }
        scope.launch {
            // The notification is posted three seconds after attach, and only when driverData.mode
            // is not 1.
            delay(3000)
            var str = order.firstAddress
            // A 50-character address becomes its first 42 characters plus "...".
            if (str != null && str.length > 42) {
                str = str.substring(0, 42) + "..."
            }
            val km = order.getDistanceKmText()
            val priceStr = order.getPriceLabel()
            if (driverData.mode != 1) {
                val isOfferOrder = isOfferActive
                val context = Navigation.getAppContext()
                val compat = NotificationManagerCompat.from(context)
                // Android 8.0 and later drop notifications posted to a channel that was never
                // created; creating the same channel again is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    compat.createNotificationChannel(
                        NotificationChannel("HiveDriverChanel", context.getString(R.string.notifications_channel_name), NotificationManager.IMPORTANCE_HIGH)
                    )
                }
                val launchNotification = Intent(context, MainActivity::class.java)
                launchNotification.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                launchNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 11, so
                // the tap always opens MainActivity with these flags.
                val pIntent = PendingIntent.getActivity(context, 11, launchNotification, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                val title = if (isOfferOrder) context.getString(R.string.dialog_auto_offer_autooffer) else context.getString(R.string.order_confirm)
                val firstAddress = str ?: context.getString(R.string.WS_o_a_adress_point_default)
                // With no distance text the line reads the not-available string followed by the km
                // unit.
                val distance = km?.let { "$it ${context.getString(R.string.km)}" } ?: context.getString(R.string.not_available) + " " + context.getString(R.string.km)
                val notificationText = "$firstAddress \n$distance   ${priceStr ?: ""}"
                val notification = NotificationCompat.Builder(context, "HiveDriverChanel")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
                    .setContentText(notificationText)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .build()
                // A fixed notification id means each new order notification replaces the previous
                // one rather than stacking.
                compat.notify(0xB, notification)
            }
        }
    }

    public override fun onDetach() {
        bus.unregister(this)
        // Only the plain-order sound loops, so only its stream needs stopping; the offer sounds
        // end by themselves.
        if (!isOfferActive) {
            soundPlayer.stopStream(1)
        }
        super.onDetach()
    }

    /**
     * Builds the view model; several fields appear only when a matching config flag is on, and
     * otherwise they are passed as null.
     */
    private fun buildOfferDetails(order: RideOrder): OrderModel {
        // The pickup time is shown only for orders with tariffChanged and a reservation time,
        // formatted as HH:mm with any dots removed.
        val pickupTime = if (order.tariffChanged) order.reservationTime?.let { DateTimeFormat.forPattern("HH:mm").print(it).replace(".", "") } else null
        val distance = order.getDistanceKmText()
        val rideTime = order.getDistanceText()
        // Unknown payment strings, or a disabled pushEnabled flag, leave the payment method null.
        val paymentMethod = if (config.pushEnabled) {
            when (order.paymentMethod) {
                "credit_card" -> PaymentMethod.CARD
                "cash" -> PaymentMethod.CASH
                "cashless" -> PaymentMethod.CONTRACTOR
                else -> null
            }
        } else null

        val addressPoints = order.addressPoints.map { place ->
            val options = if (order.addressPoints.indexOf(place) == 0) order.tariffOptions?.filterNotNull()?.takeIf { it.isNotEmpty() }?.map { it.title } else null
            AddressInfo(
                place.getRawAddress().takeIf { it.isNotBlank() } ?: place.getInfoWithCityName()?.takeIf { it.isNotBlank() },
                place.hasPickupPointFlag(),
                place.getEntranceDetails(),
                if (order.addressPoints.indexOf(place) == 0) order.comment else null,
                options
            )
        }

        return OrderModel(
            pickupTime, distance, rideTime, paymentMethod,
            addressPoints,
            order.getPriceLabel(),
            if (config.ratingEnabled) order.getPriceText() else null,
            if (config.offlineModeEnabled) order.getModifierText() else null,
            config.chatEnabled,
            order.baseTariff?.shortName,
            order.getDiscountText()?.let { "$it ${'\u20BD'}" }
        )
    }

    override fun viewEvents(): Flow<Any?> = pulseSignal

    override fun offerActions(): Flow<OrderModel?> = offerDetails

    override fun acceptEnabled(): Flow<Boolean> = loading

    override fun offerState(): Flow<RouteModel?> = routeDetails

    /**
     * Computes the countdown: elapsed time since the order's last update (offer) or reserve start
     * (plain order), measured against the same duration onAttach uses.
     */
    override fun getOfferInfo(): OfferCounter? {
        return driverData.handler.getOrder(orderId)?.let { order ->
            val baseTime = if (this.isOfferActive) {
                TimeUtils.currentMillis - order.lastUpdate
            } else {
                TimeUtils.currentMillis - order.getReserveStartMillis()
            }
            // A start time in the future gives negative elapsed time, and no counter is returned.
            if (baseTime < 0) return null

            val offerDuration = if (this.isOfferActive) order.waitStart else 60 * 1000 * order.delayMinutes.toLong()
            // With a duration of 60000 ms and 15000 ms elapsed, this gives 100 - 25 = 75 percent
            // and 45000 ms remaining.
            val percentage: Int = 100 - (baseTime * 100.0F / offerDuration).roundToInt()
            OfferCounter(percentage, offerDuration - baseTime)
        }
    }

    /**
     * Asks for the route once; the reply is handled asynchronously in
     * onBusResultWSAddressGetRoute.
     */
    public override fun showProgress() {
        val order = driverData.handler.getOrder(orderId)
        if (order == null) {
            closeOffer()
            return
        } else if (routeDetails.value != null) {
            return
        }
        val points = ArrayList<GpsPosition>()
        val lastKnownLocation = locationMonitor.getLatLng()
        // The driver's position goes first when known, so the first returned route part is the leg
        // to the pickup.
        if (lastKnownLocation != null) {
            includeCurrentLocation = true
            points.add(GpsPosition(lastKnownLocation.latitude, lastKnownLocation.longitude))
        }
        // Points without coordinates are skipped, so the request may hold fewer points than the
        // order has addresses.
        order.addressPoints.forEach {
            it.getLatLng()?.let { latLng ->
                points.add(GpsPosition(latLng.latitude, latLng.longitude))
            }
        }
        WSAddressGetRoute.request(points)
    }

    @Subscribe public fun onBusOrderDecline(event: BusOrderDecline) {
        val order = driverData.handler.getOrder(orderId)
        // A locked order is treated like a removed one and closes the screen.
        if (order == null || order.locked) {
            return closeOffer()
        }
    }

    @Subscribe public fun onBusOrderOfferAccepted(event: BusOrderOfferAccepted) {
        // Offer accept and decline confirmations close the screen only in offer mode; plain orders
        // ignore them.
        if (isOfferActive) {
            closeOffer()
        }
    }

    @Subscribe public fun onBusOrderOfferDecline(event: BusOrderOfferDecline) {
        if (isOfferActive) {
            closeOffer()
        }
    }

    @Subscribe public fun onBusOrderOfferError(event: BusOrderOfferError) {
        if (isOfferActive) {
            offerRouter.let {
                Toast.makeText(Navigation.getAppContext(), R.string.dialog_auto_offer_error_message, Toast.LENGTH_LONG).show()
            }
            closeOffer()
        }
    }

    @Subscribe public fun onBusOrderOfferExpired(event: BusOrderOfferExpired) {
        // The event is matched on offer id, so expiry of some other offer leaves this screen open.
        if (offerId == event.offerId) {
            closeOffer()
        }
    }

    @Subscribe public fun onBusOrderRemoved(event: BusOrderRemoved) {
        if (event.orderId == orderId) {
            closeOffer()
        }
    }

    /**
     * Closes on every try-take event, without checking which order it concerns.
     */
    @Subscribe public fun onBusOrderTryTake(event: BusOrderTryTake) {
        closeOffer()
    }

    /**
     * Turns the route reply into a RouteModel; an empty or null result leaves routeDetails
     * unchanged.
     */
    @Subscribe public fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        val order = driverData.handler.getOrder(orderId)
        if (order == null) {
            closeOffer()
            return
        }
        event.result?.let { routeList: MutableList<WS_RoutePartInfo> ->
            if (routeList.isNotEmpty()) {
                val distanceKm = order.getDistanceKmText()
                val totalTime = distanceKm?.toDouble()?.let {
                    TimeUtils.formatHoursAsMinutes(it, config.getAverageSpeed())
                }
                val distance = order.getDistanceText()
                val time = distance?.toDouble()?.let {
                    TimeUtils.formatHoursAsMinutes(it, config.getAverageSpeed())
                }
                // The first route part is split off as the driver's leg only when showProgress
                // added the current location.
                val currentLocationRoute = if (includeCurrentLocation) {
                    val currentLocationRoutePoints = routeList.get(0).points
                    val list = ArrayList<LatLng>()

                    if (currentLocationRoutePoints != null) {
                        if (currentLocationRoutePoints.isNotEmpty()) {
                            for (gpsPosition in currentLocationRoutePoints) {
                                // Each position is read with index 1 as latitude and index 0 as
                                // longitude.
                                list.add(LatLng(gpsPosition[1]!!, gpsPosition[0]!!))
                            }
                        }
                    }

                    // Removing the first part from the event's list leaves only the order legs for
                    // the loop below.
                    routeList.removeAt(0)
                    list
                } else null
                val route = if (routeList.isNotEmpty()) {
                    // All remaining parts are joined into one polyline in list order.
                    ArrayList<LatLng>().apply {
                        for (routePart in routeList) {
                            routePart.points?.let { points ->
                                for (gpsPosition in points) {
                                    add(LatLng(gpsPosition[1]!!, gpsPosition[0]!!))
                                }
                            }
                        }
                    }
                } else null

                val pointMarkers = order.addressPoints?.mapNotNull { place ->
                    place?.let { Pair(it.getRawAddress(), it.getLatLng()) }
                }?.let { ArrayList(it) }

                val routeModel = RouteModel(
                    totalTime, distanceKm, time, distance, currentLocationRoute, route, pointMarkers,
                    locationMonitor.getLatLng()
                )
                routeDetails.value = routeModel
            }
        }
    }

    @Subscribe public fun onBusShiftStarted(event: BusShiftStarted) {
        loading.value = false
        // Once the shift has begun, this screen is detached by its router tag.
        Navigation.detachByTag(offerRouter.tag)
    }

    override fun onTakeClicked() {
        if (driverData.handler.getOrder(orderId) == null) {
            closeOffer()
            return
        }
        // Offers are answered by offer id, and plain orders by order id through a try-apply
        // request.
        if (isOfferActive) {
            WSOrderOfferAccept.request(offerId)
        } else {
            WSOrderTryApply.request(orderId)
        }
    }

    public override fun onDeclineClicked() {
        if (driverData.handler.getOrder(orderId) == null) {
            closeOffer()
            return
        }
        if (isOfferActive) {
            WSOrderOfferDecline.request(offerId)
            return
        }
        // Plain orders need confirmation in a dialog before the decline request is sent.
        offerRouter.showDeclineDialog {
            WSOrderDecline.request(orderId)
        }
    }

    override fun onTapTaxiLayout() {
        // Only a driver with no active shift and a plain order gets the start-shift dialog.
        if (!driverData.active && !isOfferActive) {
            loading.value = true
            offerRouter.showNeedStartShiftDialog()
        }
    }

    // Begins the shift right away when the driver has a single car, otherwise opens the car list
    fun startShift() {
        val cars = driverData.getCars()
        if (cars.size == 1) {
            val car = cars[0]
            // The chosen car id is stored before the shift-begin request; the result comes back as
            // BusShiftStarted.
            driverData.carId = car.id
            WSShiftBegin.request()
            return
        }
        offerRouter.attachCars()
    }

    /**
     * Returns the selected map name from the driver settings.
     */
    override fun getOrderId(): String = settingsDriver.selectedMapName

    override fun getTitle(): String? {
        // Picks the OSM tile URL when that map is selected, otherwise the 2GIS one.
        return if (settingsDriver.selectedMapName == "OSM") centralLoginHelper.getOsmTilesUrl() else centralLoginHelper.get2GisTilesUrl()
    }

    private fun closeOffer() {
        // If the order still exists with state 7 or 1, the router also reattaches the orders list
        // using the order's tariffChanged flag; in every other case it only closes the offer.
        driverData.handler.getOrder(orderId)?.takeIf { it.state in listOf(7, 1) }?.let { order ->
            offerRouter.apply {
                closeOffer(driverData.mode)
                attachOrders(order.tariffChanged)
            }
        } ?: offerRouter.apply {
            closeOffer(driverData.mode)
        }
    }
}
