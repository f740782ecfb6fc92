/*
 * Static helpers for Android UI text, fonts, theme detection and location settings. fromHtml picks
 * the HTML parser by SDK level, loadFont maps a style code to a Roboto asset, isLightTheme
 * compares the theme's background attribute with the light-theme color, and applyTextScale
 * multiplies view text sizes by a stored preference factor. checkLocationSettings and its private
 * failure listener work as a pair: the check runs as an asynchronous Play Services task, and only
 * its failures reach the listener, which either opens the system resolution dialog tied to
 * requestCode or shows a toast. The calling activity must handle that requestCode in
 * onActivityResult to learn the user's choice.
 */
package ru.aldera.hivetaxidriverapp.utils

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import ru.aldera.hivetaxidriverapp.demo.R

object AndroidUtils {
    @JvmStatic
    fun fromHtml(html: String?): Spanned {
        val result: Spanned
        // On API 24 and above, the flagged overload is used, and FROM_HTML_MODE_LEGACY matches the
        // spacing of the older one-argument form used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            result = Html.fromHtml(html)
        }
        return result
    }

    @JvmStatic
    fun loadFont(context: Context, style: Byte): Typeface {
        // Style 1 selects light and 2 selects bold; any other byte, including 0, falls back to
        // regular.
        val assetPath = when (style) {
            1.toByte() -> "fonts/Roboto/Roboto-Light.ttf"
            2.toByte() -> "fonts/Roboto/Roboto-Bold.ttf"
            else -> "fonts/Roboto/Roboto-Regular.ttf"
        }

        // A new Typeface is created from the app's assets on every call, and nothing is cached.
        return Typeface.createFromAsset(context.assets, assetPath)
    }

    @JvmStatic
    fun isLightTheme(context: Context): Boolean {
        val typedValue = TypedValue()
        // With resolveRefs set to true, resourceId holds the resource the attribute points to; if
        // the theme lacks the attribute, resourceId stays 0 and the result is false.
        context.theme.resolveAttribute(R.attr.color_background, typedValue, true)
        return typedValue.resourceId == R.color.color_background_light_theme
    }

    @JvmStatic
    fun applyTextScale(vararg textViews: TextView){
        // The factor multiplies the view's current pixel size, so calling this twice on one view
        // applies it twice, e.g. 40px with factor 1.5 becomes 60px and then 90px; the default of
        // 1.0 leaves sizes unchanged.
        for(textView1 in textViews){
            val deftextsize_settings : Float = textView1.context.getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE).getFloat("DefTextSize", 1.0f)
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView1.textSize * deftextsize_settings)
        }
    }

    fun checkLocationSettings(activity: Activity, requestCode: Int, alwayShow: Boolean){
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        // alwayShow is passed straight into the request and shapes how the resolution dialog is
        // offered to the user.
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(alwayShow)

        val settingsClient = LocationServices.getSettingsClient(activity)
        val task: Task<LocationSettingsResponse> = settingsClient.checkLocationSettings(builder.build())
        // Only a failure listener is attached, so when the settings already satisfy the request,
        // the caller gets no callback at all.
        task.addOnFailureListener(LocationSettingsFailureListener(activity, requestCode))
    }

    /**
     * Keeps the activity and request code so a failed check can start resolution on that activity
     * and the result returns with the same code.
     */
    private class LocationSettingsFailureListener(
        private val activity: Activity,
        private val requestCode: Int
    ) : OnFailureListener {

        override fun onFailure(exception: Exception) {
            // Exceptions that are not ApiException are dropped without any message.
            if (exception is ApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                        if (exception is ResolvableApiException) {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            exception.startResolutionForResult(activity, requestCode)
                        }
                    }

                    else -> {
                        // Any other status code shows the exception's message, or a fixed text
                        // when the message is null.
                        Toast.makeText(activity, exception.message ?: "Location settings error", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
