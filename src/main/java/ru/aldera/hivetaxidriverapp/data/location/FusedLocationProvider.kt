/*
 * Feeds fused location updates from Google Play services into two callbacks: one call with the
 * last known location when started, and one per update. start registers a request on the main
 * looper and keeps the client, so stop can remove the same callback object.
 */
package ru.aldera.hivetaxidriverapp.data.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener

internal class FusedLocationProvider(
    private val context: Context,
    private val providerConnectedCallback: (Location?) -> Unit,
    private val locationChangesCallback: (Location?) -> Unit
) :
    LocationProvider() {

    private var locationClient: FusedLocationProviderClient? = null

    override fun start() {
        // Both fine and coarse permission must be granted; otherwise start returns without a
        // client, and stop then does nothing.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.getFusedLocationProviderClient(context).let {
            val interval: Long = 3000

            // Updates every 3000 ms, no faster than every 1000 ms, with no minimum displacement
            // and high-accuracy priority.
            val request = LocationRequest().apply {
                setInterval(interval)
                setFastestInterval(1000)
                setSmallestDisplacement(0f)
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            it.requestLocationUpdates(
                request,
                locationCallback,
                Looper.getMainLooper()
            )

            // The last location may be null when none is cached; it is still passed on, so the
            // monitor reports the connection either way.
            it.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    providerConnectedCallback(location)
                }
            })
            locationClient = it
        }
    }

    override fun stop() {
        locationClient?.removeLocationUpdates(locationCallback)
        locationClient = null
    }

    /**
     * Built at construction, so start and stop always pass the same instance; each result passes
     * on only its latest location, which may be null.
     */
    private val locationCallback = object : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            locationChangesCallback(locationResult?.lastLocation)
        }
    }

}
