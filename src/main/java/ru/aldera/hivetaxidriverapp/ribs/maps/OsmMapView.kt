/*
 * Renders the driver's map with osmdroid under the CommonMapView contract. It draws a client
 * marker, a car marker that slides between location fixes, route lines, numbered address markers,
 * stand polygons with queue badges and order markers with tappable info windows. All drawing goes
 * through the one mapView overlay list, and its order decides what is painted on top. For that
 * reason, several methods re-sort the list or insert at chosen indices so the car stays above
 * lines and polygons. The init block sets up tiles, gestures and the saved style. In navigation
 * mode, a touch hands the camera to the user until the location button is pressed.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.StrictMode
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import org.osmdroid.config.Configuration
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.CopyrightOverlay
import org.osmdroid.views.overlay.DefaultOverlayManager
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow
import ru.aldera.hivetaxidriverapp.binding.MapOsmBinding
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RouteModel
import ru.aldera.hivetaxidriverapp.utils.AndroidUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Built only from code with an explicit config. attrs is accepted but null is passed to the
 * superclass.
 */
@SuppressLint("ViewConstructor")
class OsmMapView(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, config: CommonMapView.MapViewConfig,
    onMapReadyCallback: CommonMapView.OnMapReadyCallback2? = null,
    onPinPositionChangedCallback: CommonMapView.OnPinPositionChangedCallback? = null,
    onFreeOrderClickListener: CommonMapView.OnFreeOrderClickListener? = null
) : CommonMapView(
    context, null, defStyleAttr, config,
    onMapReadyCallback, onPinPositionChangedCallback, onFreeOrderClickListener
), View.OnClickListener {

	/**
	 * Inflated with attachToParent true, so the layout becomes this view's child and every view
	 * reference below comes from it.
	 */
	private val viewBinding: MapOsmBinding =
		MapOsmBinding.inflate(LayoutInflater.from(context), this, true)

	/**
	 * Every overlay change below is followed by invalidate() so the map redraws.
	 */
	internal val mapView: MapView = viewBinding.mapOsm
	/**
	 * Created by moveCameraTo and set back to null by clearMarkers, so the next moveCameraTo
	 * builds a new one.
	 */
	private var clientMarker: Marker? = null
	/**
	 * Created on the first fix by animateCameraTo or showRoute; later fixes animate it instead of
	 * recreating it.
	 */
	private var driverMarker: Marker? = null
	/**
	 * Shared by all marker animations so a new slide can cancel the pending frames of the previous
	 * one.
	 */
	private val markerAnimationHandler = Handler()

	init {
		val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
		StrictMode.setThreadPolicy(policy)

		// Both buttons go to onClick, which tells them apart by view id.
		viewBinding.cvMapOsmStyle.setOnClickListener(this)
		viewBinding.cvMapOsmMyLocation.setOnClickListener(this)

		// DelayedMapListener calls OsmScrollListener only after 500 ms pass with no further scroll
		// or zoom, so a fling gives a single callback.
		if (config.isGeoCodingEnabled == true) {
			viewBinding.ivMapPin.visibility = View.VISIBLE
			mapView.addMapListener(DelayedMapListener(OsmScrollListener(this), 500))
		}
		// This must run before the overlays are added below, because mapView.overlays returns the
		// current manager's list and the replacement starts with only the tiles overlay.
		if (config.isNavigationMode == true) {
			// Any touch on the map means the user took over the camera
			mapView.overlayManager = TouchOverlayManager(mapView.mapOverlay) { _ ->
				viewBinding.cvMapOsmMyLocation.visibility = View.VISIBLE
				viewBinding.cvMapOsmStyle.visibility = View.VISIBLE
				// Marks the camera as user-controlled, so animateMarker stops recentring until
				// setFollowingEnabled(true) clears the flag.
				setZoomActive(true)
			}
		}

		// The 5 to 18 zoom range matches the zoom range given to the custom tile source below.
		mapView.minZoomLevel = 5.0
		mapView.maxZoomLevel = 18.0
		mapView.setTilesScaledToDpi(true)
		mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

		mapView.overlays.add(CopyrightOverlay(context).apply { setTextSize(15) })
		mapView.overlays.add(RotationGestureOverlay(mapView).apply { isEnabled = true })
		mapView.setMultiTouchControls(true)

		// osmdroid sends this value as the User-Agent header on tile downloads.
		Configuration.getInstance().apply {
			userAgentValue  = "ru.aldera.hivetaxidriverapp.demo"
		}

        // When a URL is configured, the tiles overlay is replaced by one that loads from it. The
        // provider's default completion handlers are swapped for this map's, so finished tiles
        // redraw this map.
        config.osmTileUrl?.let {
            mapView.overlayManager.tilesOverlay = TilesOverlay(
                MapTileProviderBasic(context).apply {
                    tileRequestCompleteHandlers.clear()
                    tileRequestCompleteHandlers.add(mapView.tileRequestCompleteHandler)
                    // Arguments: cache name, min zoom 5, max zoom 18, 256 px tiles, .png suffix,
                    // base URLs.
                    tileSource = XYTileSource(
                        "Mapnik", 5, 18, 256, ".png",
                        arrayOf(it))
                }, context)
        }

		// Runs last so the colour filter lands on the final tiles overlay, including a custom one
		// set just above.
		applyMapStyle()
	}

	/**
	 * Slides the marker from its current position to toPosition over 3000 ms in frames about 16 ms
	 * apart, interpolating latitude and longitude linearly. For example, at 1500 ms t is 0.5 and
	 * the marker sits halfway. Clearing pending callbacks first means each new fix restarts the
	 * slide from wherever the last one left the marker.
	 */
	private fun animateMarker(
		mapView: MapView,
		marker: Marker,
		toPosition: GeoPoint,
		bearing: Float
	) {
		val handler = markerAnimationHandler
		handler.removeCallbacksAndMessages(null)
		val start = SystemClock.uptimeMillis()
		val projection = this.mapView.projection
		// The start position goes through screen pixels and back, so it is snapped to the current
		// projection's pixel grid.
		val startPoint = projection.toPixels(marker.position, null)

		val startIGeoPoint = projection.fromPixels(startPoint.x, startPoint.y)

		val duration: Long = 3000
		val interpolator: Interpolator = LinearInterpolator()

		handler.post(object : Runnable {
			override fun run() {
				val elapsed = SystemClock.uptimeMillis() - start
				// min caps t at 1 once 3000 ms have passed, so the last frame lands exactly on
				// toPosition and stops reposting.
				val t = interpolator.getInterpolation(min(1f, elapsed.toFloat() / duration))
				val lng = t * toPosition.longitude + (1 - t) * startIGeoPoint.longitude
				val lat = t * toPosition.latitude + (1 - t) * startIGeoPoint.latitude
				marker.position = GeoPoint(lat, lng)
				marker.rotation = bearing
				if (t < 1.0) {
					handler.postDelayed(this, 16)
				}
				this@OsmMapView.mapView.invalidate()
			}
		})

		// Unless a touch has taken the camera, navigation mode follows the marker at zoom 17.5,
		// rotated to the bearing.
		if (config?.isNavigationMode == true && !isZoomActive()) {
			this.mapView.controller.setZoom(17.5)
			this.mapView.controller.animateTo(toPosition, mapView.zoomLevelDouble, null, bearing)
		}
	}

	/**
	 * Style 1 forces normal tiles and 2 forces inverted tiles. Any other value, including the
	 * default 0, follows the system theme and inverts only in dark theme.
	 */
	private fun applyMapStyle() {
		val mapStyleValue = getSavedMapStyle()
		val isLightTheme = AndroidUtils.isLightTheme(context)
		when (mapStyleValue) {
			1 -> mapView.overlayManager.tilesOverlay.setColorFilter(null)
			2 -> mapView.overlayManager.tilesOverlay.setColorFilter(TilesOverlay.INVERT_COLORS)
			else -> mapView.overlayManager.tilesOverlay.setColorFilter(
				if (!isLightTheme) TilesOverlay.INVERT_COLORS else null)
		}

		// The pin is tinted whenever the tiles are shown inverted
		if (mapStyleValue == 2 || (mapStyleValue == 0 && !isLightTheme))
			viewBinding.ivMapPin.setColorFilter(ContextCompat.getColor(viewBinding.ivMapPin.context, R.color.color_text_primary_dark_theme))
		else viewBinding.ivMapPin.clearColorFilter()

		mapView.invalidate()
	}

	/**
	 * Places or moves the client marker only; the camera itself is not moved.
	 */
	override fun moveCameraTo(latLng: LatLng) {
		val geoPoint = GeoPoint(latLng.latitude, latLng.longitude)
		if (clientMarker == null) {
			try {
				clientMarker = Marker(mapView).apply {
					id = "client_marker"
					position = geoPoint
					infoWindow = null
					icon = ContextCompat.getDrawable(context, clientIconRes)
					setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
				}
				// lastIndex + 1 equals size, so the marker is appended. The stable sort then moves
				// only the driver marker to the end (false sorts before true) and keeps all others
				// in order.
				mapView.overlays.add((mapView.overlays?.lastIndex ?: -1) + 1, clientMarker)
				// Keep the driver marker drawn on top
				mapView.overlays?.takeIf { it.size > 1 }?.sortWith(compareBy { it is Marker && it.id == "driver_marker" })
			} catch (e: NullPointerException) {
				e.printStackTrace()
			}
		} else {
			clientMarker!!.position = geoPoint
		}

		mapView.invalidate()
	}

	/**
	 * The first call creates the car marker at the point with no animation; later calls slide it
	 * there through animateMarker.
	 */
	override fun animateCameraTo(latLng: LatLng) {
		val geoPoint = GeoPoint(latLng.latitude, latLng.longitude)
		if (driverMarker == null) {
			try {
				driverMarker = Marker(mapView).apply {
					id = "driver_marker"
					position = geoPoint
					infoWindow = null
					icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, carIconRes))

					setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
				}
				mapView.overlays.add((mapView.overlays?.lastIndex ?: -1) + 1, driverMarker)
				mapView.invalidate()
			} catch (e: NullPointerException) {
				e.printStackTrace()
			}
		} else {
			animateMarker(mapView, driverMarker!!, geoPoint, invertBearing(getZoom()))
		}
	}

	/**
	 * Works like animateCameraTo, but the marker it creates is flat and so rotates with the map. A
	 * non-zero accuracy is passed to setZoom first; null or 0 leaves the zoom as it is.
	 */
	override fun showRoute(locationPoint: LocationFix) {
		val geoPoint = GeoPoint(locationPoint.latitude, locationPoint.longitude)
        locationPoint.accuracy?.let {
            if (it != 0f) setZoom(it)
        }
		if (driverMarker == null) {
			try {
				driverMarker = Marker(mapView).apply {
					id = "driver_marker"
					position = geoPoint
					infoWindow = null
					icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, carIconRes))
					isFlat = true
					setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
				}
				mapView.overlays.add((mapView.overlays?.lastIndex ?: -1) + 1, driverMarker)
				mapView.invalidate()
			} catch (e: NullPointerException) {
				e.printStackTrace()
			}
		} else {
			animateMarker(mapView, driverMarker!!, geoPoint, invertBearing(getZoom()))
		}
	}

	/**
	 * Stores the route for setFollowingEnabled's bounding box. It draws the route as a 6sdp white
	 * line under a 3sdp coloured one, which gives the coloured line a white border. Each call adds
	 * lines without removing earlier ones.
	 */
	override fun applyMapStyle(route: RouteModel) {
		mapStyle = route
		val points = arrayListOf<GeoPoint>()
		for (index in 0..route.points.lastIndex) {
			points.add(GeoPoint(route.points[index].latitude, route.points[index].longitude))
		}

		val whiteLine = Polyline().apply {
			paint.strokeJoin = Paint.Join.ROUND
			paint.strokeCap = Paint.Cap.ROUND
			outlinePaint.apply {
				color = Color.WHITE
				strokeWidth = resources.getDimension(com.intuit.sdp.R.dimen._6sdp)
			}
			setPoints(points)
		}
		val colorLine = Polyline().apply {
			paint.strokeJoin = Paint.Join.ROUND
			paint.strokeCap = Paint.Cap.ROUND
			outlinePaint.apply {
				color = ContextCompat.getColor(context, route.lineColor)
				strokeWidth = resources.getDimension(com.intuit.sdp.R.dimen._3sdp)
			}
			setPoints(points)
		}
		mapView.overlays.apply {
			add(whiteLine)
			add(colorLine)

			// The stable sort pushes the driver marker last, so the car stays above the new lines.
			sortWith(compareBy { it is Marker && it.id == "driver_marker" })
		}
		mapView.invalidate()
	}

	/**
	 * Stores the addresses for setFollowingEnabled and adds one marker per address, labelled 1, 2,
	 * 3 and so on. Example: three addresses give a blue 1, then 2 and 3 in goodColor; a single
	 * address is goodColor.
	 */
	override fun showMarkers(addresses: List<AddressMarkerModel>) {
		markers = addresses
		for (index in addresses.indices) {
			val address = addresses[index]
			val markerColor =
				if (index == 0 && index != (addresses.size - 1)) ContextCompat.getColor(context, blueColor)
				else ContextCompat.getColor(context, goodColor)

			val locationMarker = createTextMarker(
				(index + 1).toString(),
				Color.WHITE,
				markerColor
			)
			val markerLoc = GeoPoint(address.latLng.latitude, address.latLng.longitude)
			try {
				mapView.overlays.add(Marker(mapView).apply {
					position = markerLoc
					setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
					title = address.addressName
					icon = BitmapDrawable(resources, locationMarker)
				})
				mapView.invalidate()
			} catch (e: NullPointerException) {
				e.printStackTrace()
			}
		}
	}

	/**
	 * Draws a stand area from the first ring of [longitude, latitude] coordinates. It places a
	 * queue badge at the plain average of the ring's vertices, so a closing point that repeats the
	 * first is counted twice. Example: a square at (0,0),(0,2),(2,2),(2,0) puts the badge at
	 * (1,1).
	 */
	override fun drawPolyline(
		coordinates: List<List<List<Double>>>,
		standName: String,
		standQueue: String,
		isPrivate: Boolean
	) {
        var totalLatitude = 0.0
		var totalLongitude = 0.0

		var counter = 0

		val geoPoints = arrayListOf<GeoPoint>()

		// Coordinates come as [longitude, latitude] pairs
		coordinates[0].forEach { coordinate ->
			counter++
			totalLatitude += coordinate[1]
			totalLongitude += coordinate[0]
			geoPoints.add(GeoPoint(coordinate[1], coordinate[0]))
		}

		// Private stands use the private fill and stroke pair; others use the default pair.
		val fillColor = if (isPrivate) R.color.fill_color_private else R.color.fill_color_def
		val strokeColor = if (isPrivate) R.color.stroke_color_private else R.color.stroke_color_def

		try {
			val paint = Polygon(mapView).apply {
				fillPaint.color = ContextCompat.getColor(context, fillColor)
				outlinePaint.color = ContextCompat.getColor(context, strokeColor)
				outlinePaint.strokeWidth = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._3sdp).toFloat()

				setPoints(geoPoints)
				infoWindow = null
			}

			// Insert below the topmost run of markers
			for (index in mapView.overlays.lastIndex downTo 0) {
				// Skips the markers at the top and inserts at the index of the first non-marker,
				// so the polygon sits just beneath that overlay. If every overlay is a marker,
				// nothing is added.
				if (mapView.overlays[index] is Marker) continue
				mapView.overlays.add(index, paint)
				break
			}
		} catch (e: NullPointerException) {
			e.printStackTrace()
		}

		val latLngCenter = LatLng(
			totalLatitude / counter,
			totalLongitude / counter
		)

		val countMarker = createCountBadge(isPrivate, standQueue)
		val markerLoc = GeoPoint(latLngCenter.latitude, latLngCenter.longitude)
		try {
			val marker = Marker(mapView).apply {
				position = markerLoc
				setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
				title = standName
				icon = BitmapDrawable(resources, countMarker)
			}
			// The badge is placed the same way, so it lands below the topmost non-marker overlay
			// while the markers above it stay on top.
			for (index in mapView.overlays.lastIndex downTo 0) {
				if (mapView.overlays[index] is Marker) continue
				mapView.overlays.add(index, marker)
				break
			}
			mapView.invalidate()
		} catch (e: NullPointerException) {
			e.printStackTrace()
		}
	}

	/**
	 * Adds an order marker whose id is the order id. Its info window keeps that id in the view
	 * tag, and lifting a finger on the window reports the order to onFreeOrderClickListener. The
	 * touch listener consumes every event it gets.
	 */
	@SuppressLint("ClickableViewAccessibility")
    override fun addMarker(latLng: LatLng, addressName: String, id: Long) {
		try {
			val locationMarker = createLocationMarker()
			val markerLoc = GeoPoint(latLng.latitude, latLng.longitude)
			val marker = Marker(mapView).apply {
				this.id = id.toString()
				position = markerLoc
				title = addressName
				setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
				icon = BitmapDrawable(resources, locationMarker)

				infoWindow = MarkerInfoWindow(R.layout.view_osm_info_window, mapView).apply {
					view.tag = id
				}

				infoWindow.view?.setOnTouchListener(object : View.OnTouchListener {
					override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
						try {
							// The tag was set from a Long above, so the cast succeeds for windows
							// built here.
							val orderId = view.tag as Long
							if (motionEvent.action == MotionEvent.ACTION_UP) onFreeOrderClickListener?.onFreeOrderClick(orderId)
						} catch (e: ClassCastException) {
							e.printStackTrace()
						}
						return true
					}
				})

				// A tap toggles this marker's window and closes every other marker's window first,
				// so at most one marker window is open.
				setOnMarkerClickListener(MarkerInfoToggleListener)
			}
			mapView.overlays.add(marker)
			mapView.invalidate()
		} catch (e: NullPointerException) {
			e.printStackTrace()
		}
	}

	/**
	 * Reports readiness on attach, so callers can start drawing once the view is in a window.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		onMapReadyCallback?.onMapReady()
	}

	override fun onClick(view: View?) {
		when (view?.id) {
			R.id.cv_map_osm_my_location -> setFollowingEnabled(true)
			R.id.cv_map_osm_style -> {
				// Cycles 0 → 1 → 2 → 0. The value is saved before applyMapStyle runs, so it reads
				// the new style.
				val nextMapStyle = if (getSavedMapStyle() == 2) 0 else getSavedMapStyle() + 1
				saveMapStyle(nextMapStyle)
				applyMapStyle()
				showMapStyleToast(nextMapStyle)
			}
		}
	}

	/**
	 * Removes only the client marker; address, route, stand and car overlays stay. The field is
	 * reset even when no marker was found.
	 */
	override fun clearMarkers() {
		val marker = mapView.overlays.find { it is Marker && it.id =="client_marker" }
		if (marker != null) {
			(marker as Marker).closeInfoWindow()
			mapView.overlays.remove(marker)
			mapView.invalidate()
		}
		clientMarker = null
	}

	/**
	 * In navigation mode, enabling only clears the touch flag, so animateMarker follows again on
	 * the next fix. Otherwise it centres on the car at zoom 15 when there are no addresses, or
	 * fits a box around the car, route points and addresses.
	 */
	override fun setFollowingEnabled(enabled: Boolean) {
		if (config?.isNavigationMode == true && enabled) {
			setZoomActive(false)
			return
		}
		if (markers.isNullOrEmpty()) {
			driverMarker?.let {
				mapView.controller.setZoom(15.0)
				mapView.controller.animateTo(it.position)
			}
			return
		}
		// With one address it first centres on that address, but execution goes on and the
		// bounding box below replaces that view.
		if (markers!!.size == 1) {
			mapView.controller.animateTo(
				GeoPoint(markers!!.first().latLng.latitude, markers!!.first().latLng.longitude)
			)
			mapView.controller.setZoom(15.0)
		}
		val geoPoints = arrayListOf<GeoPoint>()
		driverMarker?.position?.let { position ->
			geoPoints.add(position)
		}
		mapStyle?.points?.forEach { point ->
			geoPoints.add(GeoPoint(point.latitude, point.longitude))
		}
		markers?.forEach {
			geoPoints.add(GeoPoint(it.latLng.latitude, it.latLng.longitude))
		}

		// The extremes start at opposite ends so the first point sets all four bounds.
		var maxLat = -Double.MAX_VALUE
		var minLat = Double.MAX_VALUE
		var maxLon = -Double.MAX_VALUE
		var minLon = Double.MAX_VALUE
		geoPoints.forEach { point ->
			maxLat = max(point.latitude, maxLat)
			minLat = min(point.latitude, minLat)
			maxLon = max(point.longitude, maxLon)
			minLon = min(point.longitude, minLon)
		}

		// Each span is the full bounding box, so points 0.2 degrees apart in latitude pass a
		// latitude span of 0.2.
		mapView.controller.zoomToSpan(abs(maxLat - minLat), abs(maxLon - minLon))
		// Centres on the box midpoint. Example: latitudes 55.70 and 55.76 with longitudes 37.50
		// and 37.62 give spans 0.06 and 0.12 and a centre of 55.73, 37.56.
		mapView.controller.animateTo(GeoPoint((maxLat + minLat) / 2,
			(maxLon + minLon) / 2))
	}

	override fun setCenter(latLng: LatLng) {
		mapView.controller.animateTo(
			GeoPoint(latLng.latitude, latLng.longitude)
		)
		// The zoom is set after animateTo starts, so it overrides the zoom the animation began
		// with.
		mapView.controller.setZoom(15.0)
	}

	/**
	 * Removes the overlay whose id equals the given id, such as an order marker from addMarker,
	 * and closes its info window first.
	 */
	override fun setCarBearing(id: Long) {
		val marker = mapView.overlays.find { it is Marker && it.id == id.toString() }
		if (marker != null) {
			(marker as Marker).closeInfoWindow()
			mapView.overlays.remove(marker)
			mapView.invalidate()
		}
	}

	// Converts a compass bearing into the marker's counter-clockwise rotation
	private fun invertBearing(bearing: Float): Float {
		// Example: 90 gives 270, and 400 gives -40 and then 320. 0 gives 360, which is kept
		// because only values above 360 wrap.
		var inverted = 360 - bearing
		if (inverted < 0) inverted += 360f
		return if (inverted > 360) inverted - 360f else inverted
	}

    /**
     * Passes every touch event to the callback before normal overlay handling and does not consume
     * it, so gestures still reach the overlays and the map.
     */
    private inner class TouchOverlayManager(
		tilesOverlay: TilesOverlay,
		private val touchCallback: (MotionEvent?) -> Unit
	) : DefaultOverlayManager(tilesOverlay) {

		override fun onTouchEvent(event: MotionEvent?, pMapView: MapView?): Boolean {
			touchCallback(event)
			return super.onTouchEvent(event, pMapView)
		}
	}

	private object MarkerInfoToggleListener : Marker.OnMarkerClickListener {
		override fun onMarkerClick(marker: Marker, mapView: MapView): Boolean {
			if (marker.isInfoWindowShown) {
				marker.closeInfoWindow()
			} else {
				mapView.overlays.forEach {
					if (it is Marker) it.closeInfoWindow()
				}
				marker.showInfoWindow()
			}
			return true
		}
	}
}
