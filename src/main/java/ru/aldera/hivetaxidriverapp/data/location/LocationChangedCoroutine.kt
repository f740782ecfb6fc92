/*
 * Processes one incoming fix for a LocationMonitor. It restamps the fix's time with the app clock
 * and takes its bearing from the last accepted fix. It then always posts and emits the fix before
 * sorting it into mock, invalid or accepted. Only an accepted fix resets the bad counter and
 * updates the shared last-location, last-data and speed references.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.location.Location
import ru.aldera.hivetaxidriverapp.data.location.events.LocationEvent
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationFake
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNew
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.utils.TimeUtils

internal suspend fun LocationMonitor.runLocationChanged(location: Location?) {
    location?.apply {
        time = TimeUtils.instance.currentMillis
        // Keeps the fix's own bearing when no previous accepted fix is held.
        bearing = getLastLocationRef().get()?.run { computeBearing(this, this@apply) } ?: bearing
    }
    bus.post(BusLocationNew(location))
    locationFlow.emit(LocationEvent.LocationReceived(location?.toLocationData()))
    if (location?.isFromMockProvider == true) {
        bus.post(BusLocationFake())
        locationFlow.emit(LocationEvent.FakeLocation)
    } else if (!isValidLocation(location)) {
        // Clearing it stops the next bearing from being computed against a fix older than this bad
        // one.
        getLastLocationRef().set(null)
        bus.post(BusLocationNewBad())
        locationFlow.emit(LocationEvent.BadLocation)
    } else {
        setBadCounter(0)
        location!!.toLocationData().apply {
            getLastLocationDataRef().set(this)
            getLastLocationRef().set(location)
            getSpeedRef().set(location.getSpeed())
            if (location.speed > 0) lastMovementTime = location.time
            bus.post(BusLocationNewGood(location, this))
            locationFlow.emit(LocationEvent.LocationAccepted(this))
        }
    }
}
