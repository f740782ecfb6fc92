/*
 * Draws a Google Map inside a CommonMapView subclass and drives the MapView lifecycle from window
 * attach and detach. Once the map arrives asynchronously in onMapReady, the view installs its
 * click and camera listeners, stores the map and applies the saved style. Until then every map
 * call goes through the nullable map, so drawing requests made earlier draw nothing. It draws
 * stand polygons with badge markers, route polylines, numbered address markers, order markers
 * keyed by order id, a pin marker and a car marker that glides between location fixes. In
 * navigation mode, camera following pauses while the zoom-active flag is set by a user gesture.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import ru.aldera.hivetaxidriverapp.binding.MapGoogleBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RouteModel
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils

/**
 * Suppressed because config has no default value, so none of the generated constructors has the
 * plain (Context, AttributeSet) shape used when inflating views from XML.
 */
@SuppressLint("ViewConstructor")
class GoogleMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CommonMapView.MapViewConfig,
    onMapReadyCallback: CommonMapView.OnMapReadyCallback2? = null,
    onPinPositionChangedCallback: CommonMapView.OnPinPositionChangedCallback? = null,
    onFreeOrderClickListener: CommonMapView.OnFreeOrderClickListener? = null
) : CommonMapView(context, null, defStyleAttr, config, onMapReadyCallback, onPinPositionChangedCallback, onFreeOrderClickListener),
    OnMapReadyCallback,
    View.OnClickListener {

    /**
     * Inflated with this view as parent and attached at once, so the style button, location
     * button, pin image and MapView exist before init wires them.
     */
    private val viewBinding = MapGoogleBinding.inflate (LayoutInflater.from(context), this, true)

    private var map: GoogleMap? = null

    private var locationMarker: Marker? = null

    private var pinMarker: Marker? = null

    /**
     * Holds order markers by order id, so setCarBearing can remove them and a map click can find
     * the selected one.
     */
    private val orderMarkers = LongSparseArray<Marker>()

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; marker frames run there.
     */
    private val markerAnimationHandler = Handler()

    /**
     * Stored in Marker.tag so click handlers can tell order markers from the other markers and
     * recover the order id.
     */
    private data class FreeOrderMarkerTag(val orderId: Long)

    /**
     * Set when an order marker is tapped, and cleared only when setCarBearing removes that order's
     * marker.
     */
    private var selectedTag: FreeOrderMarkerTag? = null

    init {

        viewBinding.cvMapGoogleStyle.setOnClickListener (this)
        viewBinding.cvMapGoogleMyLocation.setOnClickListener (this)
        // getMapAsync delivers the map later through onMapReady, so the map field stays null until
        // then.
        viewBinding.mapGoogle.getMapAsync(this)
    }

    override fun onAttachedToWindow() {

        super.onAttachedToWindow()

        try {

            // The MapView needs its lifecycle forwarded by hand; a null bundle means no saved
            // state is restored, so each attach starts a fresh map view.
            viewBinding.mapGoogle.onCreate(null)
            viewBinding.mapGoogle.onStart()
            viewBinding.mapGoogle.onResume()
        }

        catch (e: NullPointerException) {

            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {

        try {

            // Mirrors the attach sequence in reverse before the superclass detaches.
            viewBinding.mapGoogle.onPause()
            viewBinding.mapGoogle.onStop()
            viewBinding.mapGoogle.onDestroy()
        }

        catch (e: NullPointerException) {

            e.printStackTrace()
        }

        super.onDetachedFromWindow()
    }

    private fun animateMarker(map: GoogleMap, marker: Marker, latLng: LatLng, bearing: Float) {

        val handler = markerAnimationHandler
        // Only one marker animation runs at a time; a new one replaces any frames still pending.
        handler.removeCallbacksAndMessages(null)
        // The animation is time-based, not frame-counted, so delayed frames skip ahead instead of
        // stretching the 3000 ms duration.
        val start = SystemClock.uptimeMillis()
        val proj: Projection = map.projection
        val startPoint: Point = proj.toScreenLocation(marker.position)
        // Start point is the marker's current position, taken through the projection, so an
        // animation that is interrupted continues from wherever the marker was left.
        val startLatLng: LatLng = proj.fromScreenLocation(startPoint)
        val duration: Long = 3000
        val interpolator: Interpolator = LinearInterpolator()

        handler.post(

        object : Runnable {

            override fun run() {

                val elapsed: Long = SystemClock.uptimeMillis() - start
                // Elapsed time over duration is clamped to 1. For example, 1500 ms elapsed gives t
                // = 0.5, which puts the marker halfway between start and target.
                val t: Float = interpolator.getInterpolation ((elapsed.toFloat() / duration).coerceAtMost(1f))
                val lng: Double = t * latLng.longitude + (1 - t) * startLatLng.longitude
                val lat: Double = t * latLng.latitude + (1 - t) * startLatLng.latitude

                marker.rotation = bearing
                marker.position = LatLng (lat, lng)

                // Stops rescheduling once the elapsed time reaches the duration. The last frame
                // places the marker at latLng.
                if (t < 1.0) {

                    // About 16 ms per frame, which is roughly 60 updates a second.
                    handler.postDelayed (this, 16)
                }
            }
        })

        // The camera follows the car only in navigation mode while no user gesture has set the
        // zoom-active flag.
        if (config?.isNavigationMode == true && !isZoomActive()) {

            map.animateCamera(

                    CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                    .target(marker.position)
                    .zoom(19.5f)
                        .bearing (bearing)
                    .build()
            ))
        }
    }

    override fun onClick(view: View?) {

        if (view != null) {

            when (view.id) {

                R.id.cv_map_google_style -> {

                    // Styles cycle 0 -> 1 -> 2 -> 0
                    val currentStyle = getSavedMapStyle()
                    // A stored value outside 0 to 2 goes to value + 1, and updateMapStyle treats
                    // any value other than 1 or 2 like 0.
                    val newStyle = if (currentStyle == 2) 0 else currentStyle + 1

                    saveMapStyle(newStyle)
                    updateMapStyle()
                    showMapStyleToast(newStyle)
                }

                R.id.cv_map_google_my_location -> {

                    // In navigation mode this clears the zoom-active flag so the camera follows
                    // again; otherwise it frames the location and the route.
                    setFollowingEnabled(true)
                }
            }
        }
    }

    /*

    Map style

    */

    private fun updateMapStyle() {

        // Mode 0 follows the app theme, 1 forces the default look, and 2 forces the night style.
        // For example, mode 0 with a dark app theme loads the night style and tints the pin.
        val mode = getSavedMapStyle()

        val isLightTheme = AndroidUtils.isLightTheme(context)

        when (mode) {

            // Light theme
            1 -> map?.setMapStyle(null)

            // Dark theme
            2 -> {

                map?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle_night)
                )
            }

            // Default style
            else -> {

                map?.setMapStyle(

                    if (isLightTheme)
                        null
                    else
                        MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle_night)
                )
            }
        }

        // The pin is tinted exactly when the night style is showing, so it stays visible against
        // the dark map.
        viewBinding.ivMapPin.apply {

            when (mode) {

                2 -> setColorFilter(ContextCompat.getColor(context, R.color.color_text_primary_dark_theme))

                0 -> {

                    if (!isLightTheme)
                        setColorFilter(ContextCompat.getColor(context, R.color.color_text_primary_dark_theme))

                    else
                        clearColorFilter()
                }

                else -> clearColorFilter()
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        googleMap.uiSettings.isCompassEnabled = false

        // Every later camera update is held between zoom 5 and 18.
        googleMap.setMinZoomPreference (5f)
        googleMap.setMaxZoomPreference (18f)

        googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(coord: LatLng) {
                // A tap on empty map normally closes info windows; this reopens the selected
                // order's window so it stays visible.
                selectedTag?.let { tag ->
                    val marker = orderMarkers[tag.orderId]
                    if (marker != null && !marker.isInfoWindowShown) {
                        marker.showInfoWindow()
                    }
                }
            }
        })
        googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                val tag = marker.tag
                if (tag is FreeOrderMarkerTag) {
                    selectedTag = tag
                }
                marker.showInfoWindow()
                // Returning true consumes the click, which suppresses the map's default camera
                // move and info window; the window is shown explicitly on the line above.
                return true
            }
        })
        config?.apply {

            if (isGeoCodingEnabled == true) {

                viewBinding.ivMapPin.visibility = VISIBLE

                // Each time the camera comes to rest, the point under the centred pin is reported
                // as the new pin position.
                googleMap.setOnCameraIdleListener (object : GoogleMap.OnCameraIdleListener {

                    override fun onCameraIdle() {

                        val target = googleMap.cameraPosition?.target ?: return

                        onPinPositionChangedCallback?.onPinPositionChanged (target)
                    }
                })
            }

            if (isNavigationMode == true) {

                googleMap.apply {

                    uiSettings.apply {

                        isZoomControlsEnabled = false
                        isMyLocationButtonEnabled = true
                        isRotateGesturesEnabled = true
                        isMapToolbarEnabled = false
                        isZoomGesturesEnabled = true
                    }

                    isBuildingsEnabled = true
                    mapType = GoogleMap.MAP_TYPE_NORMAL
                    setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {

                        override fun onCameraMoveStarted(reason: Int) {

                            // Only user gestures pause camera following; moves started by
                            // animateCamera do not set the flag.
                            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {

                                setZoomActive(true)
                                startZoomTimer()
                            }
                        }
                    })
                }
            }
        }

        // Assigned after the listeners are installed and before updateMapStyle, which reaches the
        // map through this field. The ready callback comes last so the caller can already draw.
        map = googleMap

        updateMapStyle()

        onMapReadyCallback?.onMapReady()
    }

    override fun drawPolyline(coordinates: List<List<List<Double>>>, standName: String, standQueue: String, private: Boolean) {


        // Only the first ring is used; each point is stored longitude first, then latitude.
        val coordsList = coordinates[0]
        val points = ArrayList<LatLng>()

        var xPolygon = 0.0
        var yPolygon = 0.0
        val countOfPoints = coordsList.size
        for (point in coordsList) {
            val x = point[1]
            val y = point[0]
            xPolygon += x
            yPolygon += y

            points.add(LatLng(x, y))
        }
        // The badge sits at the plain average of the vertices. For example, corners (0,0), (0,2),
        // (2,2) and (2,0) give (1,1).
        yPolygon /= countOfPoints
        xPolygon /= countOfPoints

        val latLng = LatLng(xPolygon, yPolygon)

        // The badge shows the queue text, and its look depends on private; the same flag picks the
        // polygon colours below.
        val bitmap = createCountBadge(private, standQueue)
        val markerOptions = MarkerOptions()
            .position(latLng)
            .title(standName)
            .zIndex(5f)
            .anchor(0.5f, 0.5f)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))


        map?.apply {
            addMarker(markerOptions)
        }

        val fillColor = if (private) R.color.fill_color_private else R.color.fill_color_def
        val strokeColor = if (private) R.color.stroke_color_private else R.color.stroke_color_def

        val polygonOptions = PolygonOptions()
            .fillColor(ContextCompat.getColor(context, fillColor))
            .strokeColor(ContextCompat.getColor(context, strokeColor))
            .strokeWidth(resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._3sdp).toFloat())
            .addAll(points)

        map?.addPolygon(polygonOptions)

    }

    override fun moveCameraTo(latLng: LatLng) {

        // The pin marker is created once and only moved afterwards; this method places the pin and
        // does not move the camera. If the map is still null, the pin stays null and the next call
        // tries again.
        if (pinMarker == null) {

            try {

                var descriptor: BitmapDescriptor? = null
                val markerOptions: MarkerOptions = MarkerOptions().apply {

                    position (latLng)
                    anchor (0.5f, 0.5f)
                    zIndex (1007f)

                    // The client drawable is rasterised at its intrinsic size. If it cannot be
                    // loaded, descriptor stays null when passed to icon.
                    ContextCompat.getDrawable(context, clientIconRes)?.apply {

                        setBounds (0, 0, intrinsicWidth, intrinsicHeight)

                        val bitmap = Bitmap.createBitmap (intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                        draw(Canvas(bitmap))

                        descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                    }

                    icon (descriptor)
                }

                // Z-index 1007 draws the pin above routes and order markers but below the car
                // marker at 1008.
                this.pinMarker = map?.addMarker (markerOptions)
            }

            catch (e: NullPointerException) {

                e.printStackTrace()
            }
        }

        else {

            pinMarker?.position = latLng
        }
    }

    override fun animateCameraTo(latLng: LatLng) {

        map?.apply {

            // The first call creates the car marker at latLng; later calls animate the existing
            // one.
            if (locationMarker == null) {

                try {

                    locationMarker = addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .anchor(0.5f, 0.5f)
                            .zIndex(1008f)
                            .icon(BitmapDescriptorFactory.fromResource(carIconRes))
                    )
                }

                catch (e: NullPointerException) {

                    e.printStackTrace()
                }
            }

            else {

                animateMarker(map = this, locationMarker!!, latLng, getZoom())
            }
        }
    }

    override fun addMarker(latLng: LatLng, addressName: String, orderId: Long) {
        try {
            val markerOptions = MarkerOptions()
                .apply {
                    position(latLng)
                    title(addressName)
                    anchor(0.5f, 0.5f)
                    zIndex(1006f)

                    // Order markers use z-index 1006, above the route casing at 1005.
                    icon(BitmapDescriptorFactory.fromBitmap(createLocationMarker()))
                }

            map?.let {
                val marker = it.addMarker(markerOptions) ?: return@let
                // The tag plus the orderMarkers entry link this marker to its order for clicks and
                // removal.
                marker.tag = FreeOrderMarkerTag(orderId)
                orderMarkers.append(orderId, marker)
                // The map has a single info-window listener, so each call replaces it with the
                // same logic, which covers every tagged order marker.
                it.setOnInfoWindowClickListener(object : GoogleMap.OnInfoWindowClickListener {
                    override fun onInfoWindowClick(marker: Marker) {
                        val tag = marker.tag
                        if (tag is FreeOrderMarkerTag) {
                            onFreeOrderClickListener?.onFreeOrderClick(tag.orderId)
                        }
                    }
                })
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun showRoute(locationPoint: LocationFix) {

        val latlng = LatLng (locationPoint.latitude, locationPoint.longitude)
        val locationAccuracy = locationPoint.accuracy
        // A null or zero accuracy leaves the zoom unchanged.
        if (locationAccuracy != null && locationAccuracy != 0f) {

            // Обновление приближения
            setZoom(locationAccuracy)
        }

        // The first fix creates a flat car marker, which lies on the map surface and turns with
        // map rotation. Later fixes animate it.
        if (locationMarker == null) {

            try {

                locationMarker = map?.addMarker(
                    MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(carIconRes))
                        .anchor(0.5f, 0.5f)
                        .zIndex(1008f)
                        .position(latlng)
                        .flat(true)
                )
            }

            catch (e: NullPointerException) {

                e.printStackTrace()
            }
        }

        else {

            map?.apply {

                animateMarker(map = this, locationMarker!!, latlng, getZoom())
            }
        }
    }

    override fun applyMapStyle(route: RouteModel) {

        // The route is stored so setFollowingEnabled can include its points in the camera bounds.
        mapStyle = route

        val top = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._6sdp)
        val bottom = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._6sdp)
        val left = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._6sdp)
        val right = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._6sdp)

        // 6sdp of padding on every side keeps map content off the view edges.
        map?.setPadding(left, top, right, bottom)

        val options = PolylineOptions()

        with(options) {

            for (point in route.points) {

                add(point)
            }

            resources.getDimension(com.intuit.sdp.R.dimen._6sdp).also { width(it) }
            color(Color.WHITE)
            zIndex(1005f)
        }

        // The first line is white, 6sdp wide, at z-index 1005.
        map?.addPolyline(options)

        with(options) {

            resources.getDimension(com.intuit.sdp.R.dimen._3sdp).also { width(it) }
            ContextCompat.getColor(context, route.lineColor).also { color(it) }
            zIndex(1006f)
        }

        // The second line is 3sdp wide in the route colour at z-index 1006, drawn over the white
        // one so a white border shows on each side.
        map?.addPolyline(options)
    }

    override fun showMarkers(addresses: List<AddressMarkerModel>) {

        // Stored so setFollowingEnabled can decide between centring on the car and fitting the
        // bounds.
        markers = addresses

        // The first marker is blue unless it is the only one; all others use goodColor. For
        // example, three addresses give blue 1, then 2 and 3. Labels count from 1.
        for ((i, address) in addresses.withIndex()) {

            // Prepare for obtaining marker color
            val color = if (i == 0 && i != addresses.size - 1) blueColor else goodColor
            // Get marker color
            val askedColor = ContextCompat.getColor(context, color)
            // Create text marker
            val bitmap = createTextMarker((i + 1).toString(), Color.WHITE, askedColor)
            // Create marker options
            val markerOptions = MarkerOptions()
                .position (address.latLng)
                .title (address.addressName)
                .anchor (0.5f, 0.5f)
                .icon (BitmapDescriptorFactory.fromBitmap(bitmap))

            // Add marker to the map
            map?.addMarker(markerOptions)
        }
    }

    /**
     * Only the pin marker is removed; address, order, stand and route drawings stay. Nulling the
     * pin lets moveCameraTo create a new one.
     */
    override fun clearMarkers() {

        pinMarker?.apply {

            hideInfoWindow()
            remove()
        }

        pinMarker = null
    }

    override fun setFollowingEnabled(enabled: Boolean) {

        if ((config?.isNavigationMode == true) && enabled) {

            setZoomActive(false)
                return
        }

        // With no address markers, the camera centres on the car at zoom 15. If the car marker
        // does not exist yet, the camera does not move.
        if (markers == null || markers!!.isEmpty()) {

            locationMarker?.let { marker ->

                // Change camera position
                map?.animateCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(marker.position, 15f)
                ))
            }

            return
        }

        // Create bounds builder
        val latLngBoundsBuilder = LatLngBounds.Builder()

        // Include my location coordinates
        locationMarker?.let { marker ->

            marker.position?.let { latlng ->

                latLngBoundsBuilder.include(latlng)
            }
        }

        // Include map route to calculate bounds
        mapStyle?.apply {

            // Reaching this point requires a non-empty markers list, so the builder always gets at
            // least one point before build().
            points?.forEach { point ->

                latLngBoundsBuilder.include(point)
            }
        }

        // Include start, finish and middle points
        markers?.forEach { address ->

            latLngBoundsBuilder.include(address.latLng)
        }

        // Before layout the view reports width or height 0, so 150sdp is used for that side to
        // give newLatLngBounds a usable size; 21sdp is kept as padding around the bounds.
        map?.let { mapView ->

            val wdh = if (width > 0) width else resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._150sdp)
            val hgt = if (height > 0) height else resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._150sdp)

            // Change camera position
            try {

                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), wdh, hgt, resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._21sdp)))
            }

            catch (e: ApiException) {

                e.printStackTrace()
            }
        }
    }

    /**
     * Zoom 15 matches the zoom used when centring on the car.
     */
    override fun setCenter(latLng: LatLng) {

        // Change camera position
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(
            CameraPosition.builder()
                .target(latLng)
                .zoom(15f)
                .build()
        ))
    }

    override fun setCarBearing(orderId: Long) {
        // An id with no marker skips the removal, and remove on the array is then a no-op.
        // Clearing selectedTag stops a later map click from reaching the removed marker.
        orderMarkers[orderId]?.apply {
            hideInfoWindow()
            remove()
        }
        orderMarkers.remove(orderId)
        if (selectedTag?.orderId == orderId) selectedTag = null
    }
}
