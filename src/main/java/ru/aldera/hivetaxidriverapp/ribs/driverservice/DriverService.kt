/*
 * Runs the driver app's background service and routes each start command to one of two jobs. A
 * start without an "appIdParent" extra puts the service in the foreground with a notification that
 * opens MainActivity. A start with that extra shows or hides a TaximeterWindow according to the
 * "enabledWindowTaximetr" flag. onCreate registers a DriverServiceRouter with Navigation, building
 * it from the app's dependency graph, and onDestroy hides any window and detaches the router under
 * the same class-name tag.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverservice

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import org.osmdroid.library.R
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.di.AppComponent2
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.window.TaximeterWindow

class DriverService : Service() {

    /**
     * Holds the one taximeter window that is currently shown, or null; only starts that carry
     * "appIdParent" replace or clear it.
     */
    private var activeWindow: TaximeterWindow? = null

    /**
     * Set true in onDestroy and set back to false at the start of every onStartCommand.
     */
    private var isDestroyed = false

    /**
     * Ensures AppConstants.strings is touched at most once per service instance.
     */
    private var resourcesLoaded = false

    /**
     * The returned Binder has no methods of its own, so a bound client gets only the connection.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        // Skips registration when a router with this tag already exists, so onCreate running again
        // does not push a second one.
        if (!Navigation.hasRouter(DriverServiceRouter::class.java.simpleName)) {
            val appComponent = (application as App).appComponent
            val component = (appComponent as AppComponent2).driverServiceBuilder()
                    .build()

            val router = DriverServiceRouter(component)
            val interactor = router.interactor
            // The router is given to its interactor before onAttach is called, the same order used
            // for every router in this package.
            interactor.withRouter(router)
            interactor.onAttach()

            Navigation.push(router, false)
        }
    }

    override fun onDestroy() {
        isDestroyed = true
        activeWindow?.hide()
        activeWindow = null
        // Removes the router that onCreate registered under the same simple-name tag.
        Navigation.detachByTag(DriverServiceRouter::class.java.simpleName)
        super.onDestroy()
    }

    @SuppressLint("WrongConstant")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isDestroyed = false
        // A null intent, which the system passes when it restarts a START_STICKY service, leaves
        // enabled false and appIdParent null, so the foreground branch runs.
        var enabled = false
        var appIdParent: String? = null
        if (intent != null) {
            enabled = intent.getBooleanExtra("enabledWindowTaximetr", false)
            appIdParent = intent.getStringExtra("appIdParent")
        }
        if (appIdParent == null) {
            if (!resourcesLoaded) {
                resourcesLoaded = true
                // The value is read and discarded; only the access itself matters here.
                AppConstants.strings
            }
            val homeIntent = Intent(this, MainActivity::class.java)
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP removes
            // any activities above an existing MainActivity.
            homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            val contentIntent = PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_IMMUTABLE)
            val CHANNEL_NAME = getString(R.string.app_name)

            // Notification channels exist only from Android O; on older versions
            // NotificationCompat ignores the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.RED
                notificationChannel.setShowBadge(true)
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                manager?.createNotificationChannel(notificationChannel)
            }
            val notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                    .setContentTitle(resources.getString(R.string.app_name))
                    .setSound(null)
                    .setSmallIcon(ru.aldera.hivetaxidriverapp.demo.R.drawable.ic_notification)
                    .setContentIntent(contentIntent)
            val notification = notificationBuilder.build()
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
            // Each start without "appIdParent" rebuilds the notification and posts it again under
            // id 1, replacing the one already shown.
            startForeground(1, notification)
        } else {
            if (enabled) {
                // Any window already held is closed before it is replaced.
                activeWindow?.hide()
                activeWindow = TaximeterWindow(this).apply { show(appIdParent) }
            } else {
                activeWindow?.hide()
                activeWindow = null
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and that
        // restart arrives with a null intent.
        return START_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "ru.aldera.hivetaxidriverapp.demo"
    }
}
