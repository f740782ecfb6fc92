/*
 * Feeds fixes from Android's network location provider into two callbacks. start registers a
 * listener that forwards each update to locationChangesCallback, then passes the last known
 * network fix, which may be null, to providerConnectedCallback. stop unregisters that same
 * listener, so start and stop must be paired on one instance.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat

internal class NetworkLocationProvider(private val context: Context, private val providerConnectedCallback: (location: Location?) -> Unit, private val locationChangesCallback: (location: Location) -> Unit): LocationProvider() {

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            locationChangesCallback(location)
        }
        // Provider status changes are ignored; only new fixes are forwarded.
        override fun onProviderDisabled(provider: String) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    override fun start() {
        val permission = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)
        val permissionCoarse = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)
        // Does nothing, not even the connected callback, unless both fine and coarse permissions
        // are granted.
        if (permission == PackageManager.PERMISSION_GRANTED && permissionCoarse == PackageManager.PERMISSION_GRANTED)
        {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE)
            if (locationManager is LocationManager)
            {
                // Asks for updates at most every 3000 ms with no minimum distance, delivered to
                // the shared listener.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000L, 0f, locationListener)
                val lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                providerConnectedCallback(lastLocation)
            }
        }
    }

    override fun stop() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE)
        if (locationManager is LocationManager)
            locationManager.removeUpdates(locationListener)
    }
}
