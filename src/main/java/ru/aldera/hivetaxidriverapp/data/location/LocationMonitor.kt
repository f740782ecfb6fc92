/*
 * Tracks the device position by running one of two location sources, turning their fixes into one
 * stored location, speed and event stream, and restarting the source when fixes stop arriving.
 * start builds a PlatformLocationProvider or FusedLocationProvider wired through MonitorCallback,
 * so every fix ends in processLocation, which filters it, adjusts its bearing and stores it on the
 * main thread. A ticking check launched by start watches the age of the stored fix; stale fixes
 * are reported on the HiveBus and locationFlow, and they make start(null) restart or switch the
 * source. A separate one-shot network request fills networkLocation for getCurrentLocationData,
 * and stop tears all of this down and clears the stored state.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.data.location.events.LocationEvent
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationError
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderRestart
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.utils.TimeUtils
import java.util.concurrent.atomic.AtomicReference

class LocationMonitor(
    private val context: Context,
    internal val bus: HiveBus
) {
    companion object {
        /**
         * Mode codes: 0 and 1 pick a provider directly, and 2 alternates between them on every
         * start; the chosen 0 or 1 is what BusLocationProviderRestart and StatusChange carry.
         */
        private const val MODE_PLATFORM_PROVIDER: Byte = 0
        private const val MODE_FUSED_PROVIDER: Byte = 1
        private const val MODE_AUTO_PROVIDER: Byte = 2

        /**
         * Held in the companion, so the last chosen provider is shared by every LocationMonitor
         * instance and outlives any one of them; auto mode reads it to pick the other provider
         * next, and checkState uses it to decide which failure counter grows.
         */
        private var currentProvider: Byte = MODE_PLATFORM_PROVIDER

        @JvmStatic
        fun getProviderType(): Byte = currentProvider
    }

    /**
     * Requested mode as last passed to start; start(null) reuses it, which is how restarts from
     * checkState keep the caller's choice.
     */
    private var providerMode: Byte = MODE_PLATFORM_PROVIDER

    /**
     * SupervisorJob keeps one failed child from cancelling the others; stop cancels its children,
     * so a later start can launch again.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private var provider: LocationProvider? = null
    private var checkJob: Job? = null
    /**
     * Set on the first tick of checkState and not reset by stop.
     */
    var startTime: Long = 0
        private set

    /**
     * Pending main-thread job for the newest fix; processLocation cancels it before launching
     * another, so a fix still waiting when a newer one arrives is dropped.
     */
    private var networkJob: Job? = null

    /**
     * Saved by computeBearing on the first call and on every move of 3 metres or more; shorter
     * moves read it.
     */
    private var lastBearing: Float? = null

    /**
     * Ticks since the last staleness test; the test runs when it reaches 5.
     */
    private var checkCounter = 0
    /**
     * Consecutive stale checks; a stored fix resets it, and above 36 it raises BusLocationError.
     */
    private var badCounter = 0
    private var totalFailures = 0
    /**
     * Counts stale checks made while the fused provider was current; networkFailures counts those
     * made under the platform provider.
     */
    var gpsFailures = 0
        private set
    var networkFailures = 0
        private set

    private val lastLocation = AtomicReference<Location>()

    private val lastLocationData = AtomicReference<LocationFix>()
    private val locationReceiver = LocationReceiver()

    /**
     * No replay and one extra slot with DROP_OLDEST, so tryEmit always succeeds; a collector that
     * falls behind sees only the newest event, and a late collector gets nothing earlier.
     */
    val locationFlow = MutableSharedFlow<LocationEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    internal fun convertLocation(location: Location) = LocationFix(
        latitude = location.latitude,
        longitude = location.longitude,
        time = location.time,
        speed = location.speed,
        accuracy = location.accuracy
    )

    /**
     * Returns the bearing from prev to cur, except that after the first call a move under 3 metres
     * returns the saved bearing. Example: with 40° saved, a 2 m step whose raw bearing is 170°
     * yields 40°, while a 5 m step yields 170°.
     */
    internal fun computeBearing(prev: Location, cur: Location): Float {
        val pb = lastBearing
        val nb = prev.bearingTo(cur)
        if (pb == null) {
            lastBearing = nb
        } else {
            return if (prev.distanceTo(cur) < 3) {
                pb
            } else {
                lastBearing = nb
                nb
            }
        }
        return nb
    }

    /**
     * Rejects null, a zero latitude or longitude, accuracy worse than 100 metres, and the object
     * already stored as the last location.
     */
    internal fun isValidLocation(loc: Location?): Boolean =
        loc?.let {
            it.latitude != 0.0 && it.longitude != 0.0 && it.accuracy <= 100 && it != lastLocation.get()
        } ?: false

    /**
     * Hands the fix to runLocationChanged on the main thread: a fix that passes gets a bearing
     * computed against the previous fix, replaces lastLocation, lastLocationData and speed, clears
     * badCounter so the error countdown starts over, and is posted as BusLocationNewGood.
     */
    internal fun processLocation(location: Location?) {
        networkJob?.cancel()
        networkJob = scope.launch(Dispatchers.Main) {
            runLocationChanged(location)
        }
    }

    internal fun getLastLocationRef() = lastLocation

    internal fun getLastLocationDataRef() = lastLocationData

    internal fun getSpeedRef() = speed

    internal fun setBadCounter(value: Int) {
        badCounter = value
    }

    internal fun Location.toLocationData() = convertLocation(this)

    private var networkLocation = AtomicReference<Location>()
    private var networkProvider: NetworkLocationProvider? = null

    /**
     * One-shot request: the callback, given for both NetworkLocationProvider slots, stores the
     * first non-null fix, then stops and drops the provider on the main thread, so a later fix
     * needs another call.
     */
    private fun initNetworkLocation() {
        val callback = { location: Location? ->
            if (location != null) {
                scope.launch(Dispatchers.Main) {
                    networkLocation.set(location)
                    networkProvider?.stop()
                    networkProvider = null
                }
            }
        }
        networkProvider?.stop()
        networkProvider = NetworkLocationProvider(context, callback, callback).apply {
            start()
        }
    }

    /**
     * Проверяет, включено ли определение местоположения
     */
    fun isLocationEnabled(): Boolean {
        // Before Android 9 the secure LOCATION_MODE setting is read, with off as the default; from
        // Android 9 LocationManager.isLocationEnabled answers, and a missing LocationManager
        // yields false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val mode = Settings.Secure.getInt(
                context.contentResolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            )
            return mode != Settings.Secure.LOCATION_MODE_OFF
        }
        context.getSystemService(Context.LOCATION_SERVICE).let {
            if (it is LocationManager) {
                return it.isLocationEnabled
            }
        }
        return false
    }

    /**
     * A null providerMode keeps the previous mode. Example in auto mode: if currentProvider is 0
     * the fused provider (1) is built, and the next start picks the platform one (0) again.
     */
    fun start(providerMode: Byte?) {
        context.registerReceiver(locationReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        // Only one network fix is requested until stop clears networkLocation.
        if (networkLocation.get() == null) {
            initNetworkLocation()
        }
        providerMode?.let {
            this.providerMode = it
        }
        var pm = this.providerMode
        // In auto mode the provider alternates on each restart
        if (MODE_AUTO_PROVIDER == pm) {
            pm =
                if (currentProvider == MODE_PLATFORM_PROVIDER) MODE_FUSED_PROVIDER else MODE_PLATFORM_PROVIDER
        }
        currentProvider = pm
        val newProvider = if (pm == MODE_PLATFORM_PROVIDER) {
            PlatformLocationProvider(
                context = context,
                providerConnectedCallback = MonitorCallback(FUNC_POWER_ON, this),
                locationChangesCallback = MonitorCallback(FUNC_LOCATION_CHANGED, this)
            )
        } else {
            FusedLocationProvider(
                context = context,
                providerConnectedCallback = MonitorCallback(FUNC_POWER_ON_2, this),
                locationChangesCallback = MonitorCallback(FUNC_LOCATION_CHANGED_2, this)
            )
        }
        // On a restart the event is posted and emitted before the old provider stops; the first
        // start posts nothing.
        val old = provider
        old?.let {
            bus.post(BusLocationProviderRestart(pm))
            locationFlow.tryEmit(LocationEvent.StatusChange(currentProvider))
            old.stop()
        }
        newProvider.start()
        provider = newProvider
        checkJob?.cancel()
        checkJob = null

        // checkState runs on the main thread once per tick of TimeUtils.instance.timeFlow on the
        // scope; cancelling the old job first keeps a single checker running.
        checkJob = TimeUtils.instance.timeFlow
            .onEach { withContext(Dispatchers.Main) { checkState() } }
            .launchIn(scope)
    }

    /**
     * Unregisters the receiver registered in start. Cancelling the scope's jobs also ends the check job
     * and any queued fix; the stored fix, speed and counters are reset, while the failure totals
     * are kept.
     */
    fun stop() {
        context.unregisterReceiver(locationReceiver)
        networkProvider?.stop()
        networkProvider = null
        provider?.stop()
        provider = null
        scope.coroutineContext.cancelChildren()
        lastLocationData.set(null)
        lastLocation.set(null)
        networkLocation.set(null)
        speed.set(0f)
        checkCounter = 0
        badCounter = 0
    }

    /**
     * Counter trace: the test runs on the sixth tick, then every fifth. A missing fix, or one
     * older than 10 000 ms by the TimeUtils clock, clears the fix and speed, reports
     * BusLocationNewBad and BadLocation, counts a failure against the current provider and calls
     * start(null) on the main thread, which switches provider in auto mode and replaces checkJob,
     * the job running this check.
     */
    internal suspend fun checkState() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
        // Reached after 37 stale checks in a row with no fix stored in between.
        if (badCounter > 36) {
            badCounter = 0
            bus.post(BusLocationError())
            locationFlow.tryEmit(LocationEvent.Idle)
        }
        if (checkCounter == 5) {
            checkCounter = 0
            val lastLoc = lastLocation.get()
            if (lastLoc == null || TimeUtils.instance.currentMillis - lastLoc.time > 10_000) {
                lastLocation.set(null)
                speed.set(0f)
                bus.post(BusLocationNewBad())
                locationFlow.tryEmit(LocationEvent.BadLocation)
                badCounter++
                totalFailures++
                if (currentProvider == MODE_FUSED_PROVIDER) {
                    ++gpsFailures
                } else {
                    ++networkFailures
                }
                withContext(Dispatchers.Main) {
                    start(null)
                }
            } else {
                badCounter = 0
            }
        }
        checkCounter++
    }

    fun getTotalFailuresCount(): Int {
        return totalFailures
    }

    /**
     * Metres per second from the last stored fix; 0 after a stale check or stop.
     */
    private val speed = AtomicReference(0f)

    /**
     * Clock time of the last accepted fix with a non-zero speed; 0 until one arrives.
     */
    internal var lastMovementTime = 0L

    /**
     * Seconds since the last accepted fix that was moving (the taximeter window warns that idle
     * cannot be changed while the car stands).
     */
    fun getTimeSinceMovement(): Long = (TimeUtils.instance.currentMillis - lastMovementTime) / 1000

    fun getLastLocation(): Location? = lastLocation.get()

    fun getLatLng(): LatLng? = lastLocation.get()?.let {
        LatLng(it.latitude, it.longitude)
    }

    /**
     * Returns the one-shot network fix if it arrived; otherwise it starts a new request and
     * returns null, so callers get a value only on a later call.
     */
    fun getCurrentLocationData(): LocationFix? {
        return networkLocation.get()?.let { convertLocation(it) } ?: run {
            initNetworkLocation()
            null
        }
    }

    /**
     * The speed is cut to whole m/s before scaling: 10.9 m/s becomes 10, then 10 * 3600 / 1000 =
     * 36 km/h.
     */
    fun getSpeedKmh(): Int = speed.get().toInt() * 3600 / 1000

    /**
     * Returns the LocationFix stored by processLocation from provider fixes, not the one-shot
     * network fix.
     */
    fun getLastNetworkLocationData(): LocationFix? = lastLocationData.get()

    /**
     * Registered by start for PROVIDERS_CHANGED_ACTION. When both GPS and network providers are
     * off and a fix is held, it drops the fix and reports a bad location; later broadcasts stay
     * silent until a new fix is stored.
     */
    inner class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            (context?.getSystemService(Context.LOCATION_SERVICE))?.let {
                if (it is LocationManager) {
                    val gpsOn = it.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    val networkOn =
                        it.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    if ((null != lastLocation.get()) && !gpsOn && !networkOn) {
                        lastLocation.set(null)
                        bus.post(BusLocationNewBad())
                        locationFlow.tryEmit(LocationEvent.BadLocation)
                    }
                }
            }
        }
    }
}
