/*
 * Base FrameLayout for the map widgets. Builder.build picks OsmMapView or GoogleMapView from a
 * type string and gives each the same MapViewConfig and callbacks, and the subclasses implement
 * the abstract marker, camera, style and route methods. Shared state is a zoomActive flag: touch
 * handling sets it, and a coroutine clears it 9 seconds after the latest startZoomTimer call. The
 * view also holds the current style model and markers. The selected map style (0, 1 or 2, toasted
 * as auto, day or night) lives in the "prefs_maps" preferences and is range-checked, and migrated
 * once from legacy preferences, during construction. Canvas helpers draw marker bitmaps for
 * subclasses to place.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.location.model.LocationFix
import ru.aldera.hivetaxidriverapp.ribs.maps.models.AddressMarkerModel
import ru.aldera.hivetaxidriverapp.ribs.maps.models.RouteModel

abstract class CommonMapView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, protected val config: MapViewConfig?, protected val onMapReadyCallback: OnMapReadyCallback2?, val onPinPositionChangedCallback: OnPinPositionChangedCallback?, protected val onFreeOrderClickListener: OnFreeOrderClickListener?) : FrameLayout(context, attrs, defStyleAttr) {

	/**
	 * Set true by setZoomActive on touch-down and set back to false only by the startZoomTimer
	 * coroutine.
	 */
	private var zoomActive = false
	private var zoom = 0f
	/**
	 * Kept so that a new startZoomTimer call can cancel the pending reset before starting another.
	 */
	private var zoomTimerJob: Job? = null
	/**
	 * The last toast shown, kept so that a new style toast replaces it instead of queuing behind
	 * it.
	 */
	private var toast: Toast? = null
	@JvmField
	protected val carIconRes = R.drawable.car_icon
	@JvmField
	protected val clientIconRes = R.drawable.ic_client_position
	@JvmField
	protected val blueColor = R.color.bg_blue
	@JvmField
	protected val goodColor = R.color.bg_good
	@JvmField
	protected var mapStyle: RouteModel? = null
	@JvmField
	protected var markers: List<AddressMarkerModel>? = null

	init {
		// Unknown styles fall back to the automatic one
		if (getSavedMapStyle() > 2) {
			saveMapStyle(0)
		}
		// One-time copy of the style saved in the legacy preferences
		if (!context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE).getBoolean("isMigrated", false)) {
			val legacyStyle = context.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE).getInt("StyleMapsGoogle", 0)
			// The copied value is range-checked here, since the check above has already run before
			// this copy.
			context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE).edit().putInt("key_map_style", if (legacyStyle > 2) 0 else legacyStyle).apply()
			// This flag is written only after the style copy, so the migration runs once; the
			// style and the flag are separate apply() edits.
			context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE).edit().putBoolean("isMigrated", true).apply()
		}
	}

	/**
	 * Every field defaults to null, so null means the matching Builder setter was never called.
	 */
	data class MapViewConfig(
		val osmTileUrl: String? = null,
		val hasCustomTitle: Boolean? = null,
		val isGeoCodingEnabled: Boolean? = null,
		val isNavigationMode: Boolean? = null
	)

	interface OnMapReadyCallback2 {
		fun onMapReady()
	}

	interface OnPinPositionChangedCallback {
		fun onPinPositionChanged(position: LatLng)
	}

	interface OnFreeOrderClickListener {
		fun onFreeOrderClick(orderId: Long)
	}

	/**
	 * Each config setter replaces the immutable config through copy(), and every setter returns
	 * this for chaining.
	 */
	class Builder(private val type: String) {
		private var config = MapViewConfig()
		private var onMapReadyCallback: OnMapReadyCallback2? = null
		private var onPinPositionChangedCallback: OnPinPositionChangedCallback? = null
		private var onFreeOrderClickListener: OnFreeOrderClickListener? = null

		fun setOsmTileUrl(url: String?): Builder {
			config = config.copy(osmTileUrl = url)
			return this
		}

		fun setCustomTitle(hasCustomTitle: Boolean): Builder {
			config = config.copy(hasCustomTitle = hasCustomTitle)
			return this
		}

		fun setGeoCodingEnabled(enabled: Boolean): Builder {
			config = config.copy(isGeoCodingEnabled = enabled)
			return this
		}

		fun setOnMapReadyCallback(onMapReadyCallback: OnMapReadyCallback2): Builder {
			this.onMapReadyCallback = onMapReadyCallback
			return this
		}

		fun setOnPinPositionChangedCallback(onPinPositionChangedCallback: OnPinPositionChangedCallback): Builder {
			this.onPinPositionChangedCallback = onPinPositionChangedCallback
			return this
		}

		fun setNavigationMode(isNavigationMode: Boolean): Builder {
			config = config.copy(isNavigationMode = isNavigationMode)
			return this
		}

		fun setOnFreeOrderClickListener(onFreeOrderClickListener: OnFreeOrderClickListener): Builder {
			this.onFreeOrderClickListener = onFreeOrderClickListener
			return this
		}

		/**
		 * The match is exact and case-sensitive: "OSM" or "Yandex" gives OsmMapView, while "osm",
		 * "Google" or any other string gives GoogleMapView. attrs is null and defStyleAttr is 0
		 * because the view is created in code.
		 */
		fun build(context: Context): CommonMapView {
			return when (type) {
				"OSM", "Yandex" -> OsmMapView(context, null, 0, config, onMapReadyCallback, onPinPositionChangedCallback, onFreeOrderClickListener)
				else -> GoogleMapView(context, null, 0, config, onMapReadyCallback, onPinPositionChangedCallback, onFreeOrderClickListener)
			}
		}
	}

	/**
	 * Returns 0 when no style has been saved yet.
	 */
	protected fun getSavedMapStyle(): Int = context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE).getInt("key_map_style", 0)

	fun setZoomActive(value: Boolean) {
		zoomActive = value
	}

	protected fun setZoom(value: Float) {
		zoom = value
	}

	protected fun getZoom(): Float = zoom

	/**
	 * apply() writes to disk in the background, but getSavedMapStyle sees the new value at once
	 * through the in-memory preferences.
	 */
	protected fun saveMapStyle(style: Int) {
		context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE).edit().putInt("key_map_style", style).apply()
	}

	protected fun isZoomActive(): Boolean {
		return zoomActive
	}

	abstract fun showMarkers(addressMarkerModels: List<AddressMarkerModel>)
	abstract fun setCenter(latLng: LatLng)

	/**
	 * Kotlin does not let overrides redeclare defaults, so a call without an argument through this
	 * type passes false.
	 */
	abstract fun setFollowingEnabled(enabled: Boolean = false)

	/**
	 * Any value other than 1 or 2, such as 0 or an out-of-range 5, shows the auto label.
	 */
	protected fun showMapStyleToast(selectedMapStyle: Int) {
		val styleName = when (selectedMapStyle) {
			1 -> context.getString(R.string.fragment_map_style_toast_day)
			2 -> context.getString(R.string.fragment_map_style_toast_night)
			else -> context.getString(R.string.fragment_map_style_toast_auto)
		}
		toast?.cancel()
		toast = Toast.makeText(context, styleName, Toast.LENGTH_LONG)
		toast?.show()
	}

	/**
	 * Each call restarts the countdown. For example, calls at 0 s and 5 s clear zoomActive at 14
	 * s, not at 9 s. The coroutine runs on Dispatchers.Main, so the flag is written on the UI
	 * thread.
	 */
	fun startZoomTimer() {
		zoomTimerJob?.cancel()
		zoomTimerJob = null
		zoomTimerJob = CoroutineScope(Dispatchers.Main).launch {
			delay(9000)
			zoomActive = false
		}
	}

	/**
	 * The badge is 36sdp wide when anyMyOrders is true and 24sdp otherwise, 15sdp tall, with a
	 * 20px corner radius. The same Paint draws the background first and is then switched to white
	 * bold text. The text is centred horizontally with measureText. Its baseline is height/2 plus
	 * half the text-bounds height, raised by 2px in the wide variant. For example, with a height
	 * of 30 and bounds of 16, the baseline is 23, or 21 when anyMyOrders is true.
	 */
	protected fun createCountBadge(anyMyOrders: Boolean, textCount: String): Bitmap {
		val width = resources.getDimensionPixelSize(if (anyMyOrders) com.intuit.sdp.R.dimen._36sdp else com.intuit.sdp.R.dimen._24sdp)
		val height = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._15sdp)
		val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		val bgColor = if (anyMyOrders) ContextCompat.getColor(context, R.color.bg_count_point_private) else ContextCompat.getColor(context, R.color.bg_count_point_def)
		Paint().apply {
			isAntiAlias = true
			color = bgColor
			canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), 20f, 20f, this)
			color = Color.WHITE
			style = Paint.Style.FILL
			textSize = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._12sdp).toFloat()
			isFakeBoldText = true
			typeface = Typeface.defaultFromStyle(Typeface.BOLD)
			val textBounds = Rect()
			getTextBounds(textCount, 0, textCount.length, textBounds)
			canvas.drawText(textCount, width / 2f - measureText(textCount) / 2f, textBounds.height() / 2f - (if (anyMyOrders) 2f else 0f) + height / 2f, this)
		}
		return bitmap
	}

	/**
	 * textColor and bgColor are used directly as Paint colors, so they must be color ints, not
	 * resource ids. A white disc fills the square, and the bgColor disc of radius size/3 leaves a
	 * white ring size/6 wide. For example, at 48px the radii are 24 and 16 and the text size is
	 * 24. The text is centred the same way as in createCountBadge.
	 */
	protected fun createTextMarker(text: String, textColor: Int, bgColor: Int): Bitmap {
		val bitmapSize = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._24sdp)
		val bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		val radius = bitmapSize / 2f
		val centerX = bitmapSize / 2f
		val centerY = bitmapSize / 2f
		Paint().apply {
			isAntiAlias = true
			color = Color.WHITE
			canvas.drawCircle(centerX, centerY, radius, this)
			isAntiAlias = true
			color = bgColor
			canvas.drawCircle(centerX, centerY, bitmapSize / 3f, this)

			color = textColor
			style = Paint.Style.FILL
			textSize = 0.5f * bitmapSize
			isFakeBoldText = true
			typeface = Typeface.defaultFromStyle(Typeface.BOLD)
			val bounds = Rect()
			getTextBounds(text, 0, text.length, bounds)
			canvas.drawText(text, centerX - measureText(text) / 2f, centerY + bounds.height() / 2f, this)

		}
		return bitmap
	}

	/**
	 * Uses the same geometry as createTextMarker: an outer disc at full radius and an inner disc
	 * of radius size/3, without text.
	 */
	protected fun createLocationMarker(): Bitmap {
		val bitmapSize = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._24sdp)
		val radius = bitmapSize / 2f
		val centerX = bitmapSize / 2f
		val centerY = bitmapSize / 2f
		val bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		Paint().apply {
			isAntiAlias = true
			color = ContextCompat.getColor(context, R.color.bg_white50)
			canvas.drawCircle(centerX, centerY, radius, this)

			isAntiAlias = true
			color = ContextCompat.getColor(context, R.color.button_primary)
			canvas.drawCircle(centerX, centerY, bitmapSize / 3f, this)
		}
		return bitmap
	}

	abstract fun addMarker(position: LatLng, message: String, titleId: Long)
	abstract fun animateCameraTo(latLng: LatLng)
	abstract fun applyMapStyle(style: RouteModel)
	abstract fun clearMarkers()
	abstract fun moveCameraTo(latLng: LatLng)
	abstract fun setCarBearing(bearing: Long)
	abstract fun showRoute(currentFix: LocationFix)
	abstract fun drawPolyline(geometry: List<List<List<Double>>>, color: String, activeColor: String, isOnboardingMode: Boolean)
}
