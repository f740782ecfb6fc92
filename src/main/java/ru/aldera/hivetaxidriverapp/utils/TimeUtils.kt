/*
 * Keeps an app-wide clock that is seeded from server ISO time strings and then advanced locally,
 * plus formatters for times and durations. syncTime stores the parsed zone and millis and starts a
 * one-second Timer; each TickTask run adds 1000 ms and publishes the new value on timeFlow. When
 * no job is pending, a tick launches a coroutine that waits 60 s, rebuilds the timer and calls
 * WSSessionTime.request(). currentMillis is written under the object's lock, and stop cancels both
 * the job and the timer. The current-time and timestamp formatters use the synced zone, while the
 * order formatters use the zone of the DateTime they receive.
 */
package ru.aldera.hivetaxidriverapp.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionTime

object TimeUtils {

    /** The callers reach the clock as TimeUtils.instance. */
    @JvmField
    val instance = this

    /**
     * Starts as the device's default zone; syncTime replaces it with the offset parsed from the
     * server string.
     */
    var zone: DateTimeZone = DateTime().zone!!
        private set
    /**
     * Seeded from the device clock, overwritten by each syncTime, and otherwise only advanced by
     * 1000 per tick.
     */
    var currentMillis: Long = System.currentTimeMillis()
        private set
    private var syncJob: Job? = null
    private var tickTimer: Timer? = null

    /**
     * The StateFlow gives collectors the latest tick value; it starts at the device time captured
     * when the object is initialised.
     */
    private val mutableTimeFlow = MutableStateFlow(currentMillis)
    val timeFlow: Flow<Long> = mutableTimeFlow

    fun formatCurrentTime(): String? {
        val df: DateFormat = SimpleDateFormat(
            "dd MMM HH:mm:ss",
            Locale.getDefault()
        ).apply {
            timeZone = zone.toTimeZone()
        }
        return if (currentMillis == 0L) "--" else df.format(currentMillis)
    }

    fun formatCurrentDateTimeIso(): String? {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ",
            Locale.getDefault()
        ).apply {
            timeZone = zone.toTimeZone()
        }
        return df.format(currentMillis).run {
            // Z gives an offset like +0300; inserting a colon before the last two digits
            // yields +03:00, keeping the minutes of non-whole-hour offsets.
            substring(0, length - 2) + ":" + substring(length - 2)
        }
    }

    fun formatTimestamp(timestampInMillis: Long): String? {
        val df = SimpleDateFormat("dd MMM HH:mm:ss", Locale.getDefault()).apply {
            timeZone = zone.toTimeZone()
        }
        return if (timestampInMillis == 0L) "--" else df.format(timestampInMillis)
    }

    fun formatTimeOnly(timestampInMillis: Long): String? {
        return SimpleDateFormat("HH:mm:ss", Locale.getDefault()).run {
            this.timeZone = zone.toTimeZone()
            // Zero yields null here instead of the "--" returned by formatTimestamp.
            if (timestampInMillis != 0L) {
                this.format(timestampInMillis)
            } else null
        }
    }

    fun parseIsoTime(time: String): DateTime {
        // withOffsetParsed keeps the offset written in the string as the result's zone, which
        // syncTime then stores; malformed input makes Joda throw IllegalArgumentException.
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(time)
    }

    @Synchronized
    fun syncTime(time: String) {
        // Parsing happens before any field changes, so a malformed string throws and leaves zone
        // and currentMillis as they were.
        val temp = parseIsoTime(time)
        zone = temp.zone
        currentMillis = temp.millis

        // A timer that is already running is kept on later syncs; the stored millis jump to the
        // server value and ticks continue from there.
        if (tickTimer == null) {
            tickTimer = buildTickTimer() // запуск тиков раз в 1 сек
        }
    }

    fun restartTickTimer() {
        tickTimer?.cancel()
        tickTimer = buildTickTimer()
    }

    fun stop() {
        // Setting both fields to null lets the next syncTime build a fresh timer and the next tick
        // launch a fresh job.
        syncJob?.children?.forEach { it.cancel() }
        syncJob?.cancel()
        syncJob = null
        tickTimer?.cancel()
        tickTimer = null
    }

    private class TickTask : TimerTask() {
        override fun run() {
            // Locks the same monitor as the @Synchronized syncTime, so a tick's increment cannot
            // interleave with a sync's writes.
            synchronized(TimeUtils) {
                currentMillis += 1000
                mutableTimeFlow.value = currentMillis
            }

            // syncJob acts as a flag: while it is non-null, later ticks skip launching another
            // resync coroutine.
            if (syncJob == null) {
                // After a minute, restart the ticks and request the server time again
                syncJob = CoroutineScope(Dispatchers.IO).launch {
                    delay(60_000L)
                    // The old timer is cancelled before the new one is built, so only one TickTask
                    // series keeps adding seconds.
                    tickTimer?.cancel()
                    tickTimer = null
                    tickTimer = buildTickTimer()
                    WSSessionTime.request()
                    // The next line still runs after cancel because no suspension point follows,
                    // so the flag is cleared and a later tick starts a new wait.
                    this.cancel()
                    syncJob = null
                }
                syncJob!!.start()
            }
        }
    }

    /**
     * A delay of 0 with a period of 1000 runs the first tick at once, so each new timer adds 1000
     * ms immediately, then once per second.
     */
    private fun buildTickTimer() = Timer(false).also {
        it.schedule(TickTask(), 0, 1000)
    }

    /**
     * For example, 125 gives "02:05"; minutes are not capped, so 3700 gives "61:40".
     */
    fun formatSecondsAsClock(seconds: Int): String? =
        String.format(
            "%02d:%02d",
            seconds / 60,
            seconds % 60
        )

    fun formatHoursAsMinutes(at: Double, minute: Int): String? {
        // at is rounded before scaling, so at = 2.4 with minute = 1 gives 2 * 60 / 1 = 120 and
        // then "2:00", and at = 3.0 with minute = 4 gives 45. Values of at below 0.5 round to 0
        // and return "0". A minute of 0 throws ArithmeticException.
        val mTime = at.roundToInt() * 60 / minute

        if (mTime < 1) return "0"

        val hours = mTime / 60
        var minutes = mTime
        // Without hours, minutes stay whole and unpadded, e.g. "45"; with hours, they are reduced
        // mod 60 and padded to two digits.
        if (hours > 0) minutes %= 60

        val sM = if (minutes < 10 && hours > 0) "0$minutes" else "$minutes"
        return if (hours > 0) "$hours:$sM" else sM
    }

    fun formatOrderDate(orderTime: DateTime): String? {
        // The calendar and the formatter take the order's own zone, not the synced zone. The day
        // is unpadded while hours and minutes are padded, giving e.g. "5 <month> 09:07", with the
        // month abbreviation taken from the default locale.
        val calendar = GregorianCalendar().apply {
            timeZone = orderTime.zone.toTimeZone()
            timeInMillis = orderTime.millis
        }
        val smf = SimpleDateFormat("MMM", Locale.getDefault()).apply {
            timeZone = orderTime.zone.toTimeZone()
        }
        val date = Date().apply {
            time = orderTime.millis
        }
        return String.format(
            "%d %s %02d:%02d",
            calendar[Calendar.DATE],
            smf.format(date),
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE]
        )
    }

    fun formatClockTime(orderTime: DateTime): String? {
        val calendar = GregorianCalendar().apply {
            timeZone = orderTime.zone.toTimeZone()
            timeInMillis = orderTime.millis
        }

        return String.format(
            "%02d:%02d",
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE]
        )
    }
}
