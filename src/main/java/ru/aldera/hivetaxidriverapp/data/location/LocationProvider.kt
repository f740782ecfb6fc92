/*
 * Common base for the location sources LocationMonitor switches between; the monitor calls start
 * when it picks one and stop when it replaces it or shuts down.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.location.Criteria

internal abstract class LocationProvider {

    protected var criteria = Criteria().apply {
        accuracy = Criteria.ACCURACY_COARSE
        speedAccuracy = Criteria.ACCURACY_HIGH
    }

    abstract fun start()

    abstract fun stop()
}
