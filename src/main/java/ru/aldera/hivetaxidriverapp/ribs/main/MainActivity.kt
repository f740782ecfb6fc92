/*
 * Hosts the app's fragments in R.id.fl_main_container and forwards its lifecycle to the
 * MainInteractor owned by the MainRouter registered in Navigation. onCreate registers that router
 * when it is missing, then takes the theme and locale from the interactor before the layout is
 * inflated. Only on a fresh start does it prompt for overlay, battery-optimisation and location or
 * storage permissions. Permission outcomes and activity results come back by request code and
 * either retry the request or open help. Pause, stop and destroy each report to the interactor,
 * and finish runs all of those steps at once.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.main.state.SavedState

class MainActivity : AppCompatActivity() {

    /**
     * Looked up on each access by the router class's simple name, so it reflects whatever
     * MainRouter Navigation holds at that moment and is null when there is none.
     */
    private val presenter: MainInteractor?
        get() = (Navigation.findRouter(MainRouter::class.java.simpleName) as MainRouter?)?.interactor

    companion object {

        @JvmStatic
        fun start(context: Context, intent: Intent?) {
            val activityIntent = Intent(context, MainActivity::class.java)
            // CLEAR_TOP brings an existing instance forward and drops activities above it, and
            // NEW_TASK lets a non-activity context start it.
            activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent != null) {
                // Only the extras are copied, not the action, so a kindIntent extra is what makes
                // onCreate treat the launch as a new intent.
                intent.extras?.let { extras ->
                    activityIntent.putExtras(extras)
                }
            }

            context.startActivity(activityIntent)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump intercept this activity's view inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun finish() {
        // Runs the interactor steps that onPause, onStop and onDestroy trigger, in that order,
        // before finishing; if no router is registered, nothing is sent.
        presenter?.apply {
            markStopped()
            syncDriverService()
            openOrderFinish()
            sendBackgroundStatus()
            returnToMain()
        }
        super.finish()
    }

    fun requestAppPermissions() {
        // API levels above 28 add background location, so SDK 29 requests five permissions and SDK
        // 28 requests four.
        val requiredPermissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
        // Request code 3 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, requiredPermissions, 3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 14 starts the permission request again, whatever the result
        // code.
        if (requestCode == 14) {
            requestAppPermissions()
        }
        // For request code 781 the interactor gets only the result code, not the returned data.
        if (requestCode == 781) {
            presenter?.handleActivityResult(resultCode)
        }
    }

    override fun onBackPressed() {
        // Back handling goes entirely to Navigation, and the default back behaviour is never
        // invoked.
        Navigation.back()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkVersion = Build.VERSION.SDK_INT

        val routerName = MainRouter::class.java.simpleName
        // A router still registered from an earlier instance is reused with its interactor;
        // otherwise a new graph is built, the interactor is linked and attached, and the router is
        // pushed before any presenter access below.
        if (!Navigation.hasRouter(routerName)) {
            (application as App).appComponent
                .componentBuilder
                .build()
                .let(::MainRouter)
                .apply {
                    interactor.withRouter(this)
                    interactor.onAttach()
                    Navigation.push(this)
                }
        }

        // The !! calls throw if the lookup still finds no router; theme and locale are set before
        // super.onCreate and setContentView, so the layout inflates with them.
        presenter!!.applyNightTheme()

        setTheme(presenter!!.getSettingsMode())

        val locale = presenter!!.getCurrentLocale()

        // The locale goes into both the application's and this activity's resources, so strings
        // read through either context agree.
        application.resources.configuration.apply {
            setLocale(locale)
            application.resources.updateConfiguration(this, application.resources.displayMetrics)
        }

        Configuration().apply {
            setLocale(locale)
            resources.updateConfiguration(this, resources.displayMetrics)
        }
        presenter!!.sendActiveStatus()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        Navigation.attachActivity(this)

        presenter!!.hideLocationMonitor()
        Navigation.setFragmentContainer(supportFragmentManager, R.id.fl_main_container)
        // Skipped when the activity is recreated from saved state, so the prompts and
        // launch-intent handling below run only on a fresh launch.
        if (savedInstanceState == null) {
            if (sdkVersion >= Build.VERSION_CODES.M &&
                !Settings.canDrawOverlays(applicationContext)
            ) {
                startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    ), 1
                )
            }
            if (sdkVersion >= Build.VERSION_CODES.M) {
                (getSystemService(POWER_SERVICE) as? PowerManager)
                    ?.takeIf { !it.isIgnoringBatteryOptimizations(packageName) }
                    ?.let {
                        // Any exception from launching the battery settings screen is only
                        // printed, so startup goes on.
                        try {
                            startActivity(
                                Intent(
                                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                    Uri.parse("package:$packageName")
                                )
                            )

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
            // This is the same choice as in onRequestPermissionsResult: SDK 29 checks
            // ACCESS_BACKGROUND_LOCATION and SDK 28 checks ACCESS_FINE_LOCATION.
            val permission =
                if (sdkVersion > Build.VERSION_CODES.P) Manifest.permission.ACCESS_BACKGROUND_LOCATION else Manifest.permission.ACCESS_FINE_LOCATION
            // When that permission is already granted, the full set is requested; when it is not,
            // the interactor opens the menu instead.
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                requestAppPermissions()

            } else {
                presenter!!.openMenu()
            }

            // A launch intent that has an action, or a push notification's kind, is handled like a
            // new intent.
            if (intent != null && (intent.action != null || intent.hasExtra("kindIntent")))
                onNewIntent(intent)
        }
    }

    override fun onDestroy() {
        // Background status is sent before super.onDestroy, while returnToMain runs only after it.
        presenter?.sendBackgroundStatus()

        super.onDestroy()
        presenter?.returnToMain()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The action and extras are wrapped in SavedState, and they are dropped when no router is
        // registered.
        if (intent == null) return

        presenter?.apply {

            handleIntent(
                SavedState(
                    intent.action,
                    intent.extras
                )
            )

        }

    }

    override fun onPause() {
        // markStopped runs before the framework pause and the driver-service sync after it.
        presenter?.markStopped()
        super.onPause()
        presenter?.syncDriverService()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 3) {
            // Only the first denied entry is acted on, because every branch returns; if every
            // permission is granted, nothing happens.
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    val sdkVersion = Build.VERSION.SDK_INT
                    val permission =
                        if (sdkVersion > Build.VERSION_CODES.P) Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        else Manifest.permission.ACCESS_FINE_LOCATION

                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        // If a rationale would still be shown for location or either storage
                        // permission, the whole set is requested again; otherwise help opens.
                        if (shouldShowRequestPermissionRationale(
                                permission
                            ) ||
                            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ) {
                            requestAppPermissions()
                            return
                        } else {
                            presenter?.openHelp()
                            return
                        }

                    }
                    presenter?.openHelp()
                    return
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.initMainScreen()
    }

    override fun onStart() {
        presenter?.clearContainer()
        super.onStart()
    }

    override fun onStop() {
        // openOrderFinish runs on every stop, not only when the activity is finishing.
        presenter?.openOrderFinish()
        super.onStop()
    }
}
