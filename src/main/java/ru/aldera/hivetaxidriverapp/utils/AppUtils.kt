/*
 * Collects app-wide helpers, exposed to Java as AppUtils: a plain-text diagnostic report about the
 * device, keyboard and visibility extensions for views, and a small crash log. The log is
 * crash_driver.txt under crashDirectory, holding one Gson-serialized ServerError per line.
 * saveCrashReport appends one entry, saveCrashReports rewrites the whole file, and
 * loadCrashReports reads it back into a list. The report and crash helpers get their Context from
 * the application component cast to AppComponent2.
 */
@file:JvmName("AppUtils")

package ru.aldera.hivetaxidriverapp.utils

import android.content.Context
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Collections
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError
import ru.aldera.hivetaxidriverapp.di.AppComponent2

/**
 * This is only a path; the crash functions create the directory when they need it.
 */
val crashDirectory: String get() = (App.instance.appComponent as AppComponent2).getContext().filesDir.absolutePath + "/crash"

/**
 * Builds a multi-line report of enabled location providers, app version, Build fields, whether a
 * linear acceleration sensor exists, Google Play services availability, and screen size in px and
 * dp.
 */
val deviceReport: String get() {
    //get metrics
    val metrics = (App.instance.appComponent as AppComponent2).getContext().resources.displayMetrics
    val version = App.instance.versionName

    //providers
    val strProviders: StringBuilder = StringBuilder()
    val locationManager: LocationManager? = (App.instance.appComponent as AppComponent2).getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    strProviders.append("Геолокация:\n")
    val listProviders: List<String>? = locationManager?.getProviders(true)
    val countProviders: Int = listProviders?.size ?: 0
    // The fallback text is used when no provider is enabled or when the only enabled one is the
    // passive provider.
    val strProvidersResult: String = if ((countProviders != 0) && !((countProviders == 1) && (LocationManager.PASSIVE_PROVIDER == listProviders!![0]))) {
        listProviders!!.filter { LocationManager.PASSIVE_PROVIDER != it }.forEach { strProviders.append(it).append(", ") }
        val temp = strProviders.toString().trim()
        // Drops the trailing comma left after trim. For example, enabled [gps, passive, network]
        // appends "gps, network, ", which trims to "gps, network," and is cut to "gps, network",
        // still preceded by the header line.
        StringBuilder(temp.substring(0, temp.length - 1)).toString()

    } else {
        "нет разрешенных/отключена"
    }

    //features
    val strFeatures: StringBuilder = StringBuilder()
    val sensorManager = (App.instance.appComponent as AppComponent2).getContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    strFeatures.append(if (sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) == null) "НЕТ" else "ДА")

    //google play
    val strGooglePlay: StringBuilder = StringBuilder()
    val googleAPI = GoogleApiAvailability.getInstance()
    // Any result other than SUCCESS is reported as false.
    val resultCode = googleAPI.isGooglePlayServicesAvailable((App.instance.appComponent as AppComponent2).getContext())
    val isDeviceSupported = (resultCode == ConnectionResult.SUCCESS)
    strGooglePlay.append(isDeviceSupported)

    return StringBuilder()
        .append(strProvidersResult)
        .append("\nВерсия: ").append(version)
        .append("\nAndroid OS SDK_INT: ").append(Build.VERSION.SDK_INT)
        .append("\nDEVICE: ").append(Build.DEVICE)
        .append("\nМОДУЛЬ УСКОРЕНИЯ/ДВИЖЕНИЯ: ").append(strFeatures)
        .append("\nPRODUCT: ").append(Build.PRODUCT)
        .append("\nMANUFACTURER: ").append(Build.MANUFACTURER)
        .append("\nBRAND: ").append(Build.BRAND)
        .append("\nMODEL: ").append(Build.MODEL)
        .append("\nGOOGLE: ").append(strGooglePlay)
        .append("\nDENSITY: ").append(metrics.density)
        .append("\nDISPLAY: ").append(metrics.widthPixels).append("px X ").append(metrics.heightPixels).append("px")
        .append("\nDISPLAY_DP: ").append(pxToDp(metrics.widthPixels.toFloat())).append("dp X ").append(pxToDp(metrics.heightPixels.toFloat())).append("dp")
        .toString()
}

/**
 * Adding 0.5 before truncating rounds to the nearest value: 1080px at density 2.75 is 392.7, which
 * gives 393dp.
 */
private fun pxToDp(px: Float): Int =  (px / ((App.instance.appComponent as AppComponent2).getContext().resources.displayMetrics.density) + 0.5).toInt()

fun View.hideKeyboard() {
    val inputService: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputService?.hideSoftInputFromWindow(windowToken, 0)
}

fun hideKeyboardSafely(view: View?) {
    // A null view is a no-op.
    if (view == null) return else {
        val inputService: InputMethodManager? = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputService?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun View.isPortraitOrientation(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

// Appends the error as a JSON line to the crash file
fun saveCrashReport(error: ServerError) {
    // This overwrites the time on the caller's object with the current time from TimeUtils before
    // it is serialized.
    error.time = TimeUtils.instance.currentMillis
    val dir = File(crashDirectory)
    val path = dir.toString() + "/crash_driver.txt"
    if (!dir.exists()) {
        // mkdir creates only the last directory level, which is enough because the app files
        // directory already exists.
        dir.mkdir()
    }
    var writer: FileWriter? = null
    try {
        val json = Gson().toJson(error)
        // Append mode keeps earlier entries; only IOException is caught, so other exceptions reach
        // the caller.
        writer = FileWriter(path, true)
        writer.write(json + "\n")
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            writer?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

// Replaces the crash file with the given errors, one JSON line each
fun saveCrashReports(errors: ArrayList<ServerError>) {
    val dir = File(crashDirectory)
    val path = dir.toString() + "/crash_driver.txt"
    if (!dir.exists()) {
        dir.mkdir()
    }
    val file = File(path)
    if (file.exists()) {
        // Deleting the file first and then opening it in append mode gives a fresh file; an empty
        // list leaves an empty file.
        file.delete()
    }
    var writer: FileWriter? = null
    try {
        writer = FileWriter(path, true)
        for (error in errors) {
            writer.write(Gson().toJson(error) + "\n")
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            writer?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

fun loadCrashReports(): ArrayList<ServerError>? {
    try {
        val sdCard: File = File(crashDirectory)
        val dir = File(sdCard.toString())
        val file = File(dir, "crash_driver.txt")

        // A missing file throws here, and that exception, like a malformed line, ends in the catch
        // below, which returns null; an existing empty file yields an empty list.
        val fileInputStream = FileInputStream(file)
        val inputStreamReader = InputStreamReader(fileInputStream)
        val bufferedReader: BufferedReader = BufferedReader(inputStreamReader)
        val array = ArrayList<ServerError>()

        try {
        while(true) {
            val item = bufferedReader.readLine() ?: break
            array.add(Gson().fromJson(item, ServerError::class.java))
        }
        } finally {
            fileInputStream.close()
        }

        // Sorting runs only when there are three or more entries.
        if (array.size > 2) Collections.sort(array, ServerErrorTimeComparator.INSTANCE)
        return array
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * Does nothing unless the view has CoordinatorLayout params whose behavior is an
 * AppBarLayout.Behavior; in that case it installs an AppBarDragCallback built from enabled.
 */
fun AppBarLayout.setBehaviorDragEnabled(enabled: Boolean) {
    val params = layoutParams as? CoordinatorLayout.LayoutParams
    if (params != null) {
        (params.behavior as? AppBarLayout.Behavior)?.setDragCallback(AppBarDragCallback(enabled))
    }
}

/**
 * true removes the view from layout without keeping its space, and false shows it.
 */
fun View.setVisibleOrGone(isGone: Boolean) {
    if (isGone) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}

fun View.showKeyboard() {
    // Focus is requested first so the soft keyboard has a target; SHOW_IMPLICIT marks the request
    // as not made explicitly by the user.
    requestFocus()
    val inputService: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputService?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun showKeyboardSafely(text: EditText?) {
    // Unlike showKeyboard, this neither requests focus nor passes any flags; a null field is a
    // no-op.
    if (text == null) return else {
        val inputMethodManager = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(text, 0)
    }
}
