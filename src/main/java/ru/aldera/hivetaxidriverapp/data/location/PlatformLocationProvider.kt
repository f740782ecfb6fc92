/*
 * Feeds GPS fixes from the platform LocationManager into two callbacks: the last known GPS
 * location right after registering, then each new fix. stop removes the same listener object that
 * start registered.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat

internal class PlatformLocationProvider(
    private val context: Context,
    private val providerConnectedCallback: (Location?) -> Unit,
    private val locationChangesCallback: (Location?) -> Unit
) : LocationProvider() {

    override fun start() {
        // Both permissions are required; without them nothing is registered and the connected
        // callback is never called.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        (context.getSystemService(Context.LOCATION_SERVICE)).let {
            if (it is LocationManager) {
                val minTime: Long = 3000
                // A fix at most every 3000 ms, from the GPS provider only and with no minimum
                // distance, delivered on the looper of the thread calling start.
                it.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    minTime,
                    0.0f,
                    locationListener
                )
                val lastLocation =
                    it.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                // getLastKnownLocation may return null, which is passed on unchanged.
                providerConnectedCallback(lastLocation)
            }
        }
    }

    override fun stop() {
        (context.getSystemService(Context.LOCATION_SERVICE)).let {
            if (it is LocationManager) {
                it.removeUpdates(locationListener)
            }
        }
    }

    /**
     * Status and enable or disable events are ignored here; LocationMonitor watches provider
     * changes through its own receiver.
     */
    private val locationListener = object : LocationListener {

        override fun onLocationChanged(location: Location) {
            locationChangesCallback(location)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }
}
