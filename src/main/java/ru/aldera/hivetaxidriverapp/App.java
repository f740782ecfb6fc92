/*
 * Holds process-wide state for the driver app. onCreate builds the dependency graph and sets up
 * crash reporting, fonts and analytics. startWork and stopWork switch a driver work session on and
 * off, and scanWatchedApps records which watched apps are installed. The static instance and
 * serviceRunning fields are shared across the process, and serviceRunning makes a repeated
 * startWork or stopWork return at once. startWork brings up the driver service, location monitor,
 * order timer, web socket, tick timer and a timed wake lock, and stopWork tears these down and
 * clears session data. Both reach their collaborators through appComponent, so onCreate must run
 * first.
 */
package ru.aldera.hivetaxidriverapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

import ru.aldera.hivetaxidriverapp.data.CountryInfo;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDiasabledStopList;
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore;
import ru.aldera.hivetaxidriverapp.ribs.Navigation;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class App extends Application {
    /**
     * Starts true, and stopWork sets it back to true; nothing in this class sets it to false.
     */
    public boolean pendingReset = true;
    /**
     * Partial wake lock created by startWork and released by stopWork; it also ends on its own
     * once the timeout given to acquire runs out.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Package names that scanWatchedApps checks for; while null, the scan does nothing.
     */
    public String[] watchedPackages;
    /**
     * Apps found by the last scan that found at least one. stopWork resets it to null, and a scan
     * with no hits leaves the old list in place.
     */
    public ArrayList<CountryInfo> detectedApps;

    /**
     * Created lazily by getTracker under that method's lock.
     */
    private Tracker tracker;
    public Long lastEventTime;

    /**
     * Built once in onCreate; every use casts it to AppComponent2 to reach the network, driver
     * state, location, order, identity and bus getters.
     */
    private AppComponent appComponent;
    /**
     * Set in the constructor, so it is usable as soon as the framework creates the Application,
     * before onCreate runs.
     */
    public static App instance;
    /**
     * True from the end of a successful startWork until the next stopWork; being static, it is one
     * flag for the whole process.
     */
    public static boolean serviceRunning;

    public App() {
        instance = this;
    }

    /**
     * Starts a driver work session unless one is already running or the central login helper has
     * no organization package; in either of those cases it returns with no side effects.
     * serviceRunning is set only after every piece has been started.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void startWork() {
        if (serviceRunning) return;

        if (((AppComponent2) appComponent).getNetwork().getCentralLoginHelper().getOrganizationPackage() == null) return;

        startService(new Intent(this, DriverService.class));

        // Normalizes the driver mode: 0 and 1 stay as they are, while 2 or any other value becomes
        // 2, so a mode of 5 is stored back as 2.
        int statusDrv;
        switch (((AppComponent2) appComponent).getDriverState().mode) {
            case 1: statusDrv = 1; break;
            case 2:
            default: statusDrv = 2; break;
            case 0: statusDrv = 0;
        }
        ((AppComponent2) appComponent).getDriverState().mode = statusDrv;
        ((AppComponent2) appComponent).getLocationMonitor().start(null);
        ((AppComponent2) appComponent).getOrderTracker().startTimer();
        ((AppComponent2) appComponent).getNetwork().getWebSocket().connect();
        TimeUtils.instance.restartTickTimer();

        // The wake lock is recreated only when the power service exists; if it is null, a lock
        // object left from an earlier session is acquired again below.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAXI DRIVER LOCK");
        }
        if (wakeLock != null) {
            wakeLock.acquire(600000L /*10 minutes*/);
        }
        serviceRunning = true;
    }
    /**
     * Ends the session that startWork began and returns at once if none is running. serviceRunning
     * is cleared before any teardown step runs.
     */
    public void stopWork() {
        if (!serviceRunning) return;

        pendingReset = true;
        detectedApps = null;
        serviceRunning = false;
        stopService(new Intent(this, DriverService.class));
        // Resets navigation and removes every notification this app has posted.
        Navigation.reset();
        // Next the web socket, central login, order tracking, driver session and location updates
        // are stopped. Driver mode is written as 0 after the session is cleared, so the session
        // always ends in mode 0.
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();

        ((AppComponent2) appComponent).getNetwork().getWebSocket().disconnect();
        ((AppComponent2) appComponent).getNetwork().getCentralLoginHelper().reset();
        ((AppComponent2) appComponent).getOrderTracker().stop();
        ((AppComponent2) appComponent).getDriverState().clearSession();
        ((AppComponent2) appComponent).getDriverState().mode = 0;
        ((AppComponent2) appComponent).getLocationMonitor().stop();
        TimeUtils.instance.stop();

        // release can throw, for example once the timed hold has already expired; the exception is
        // only printed, so stopWork still returns normally.
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Reads versionName from the package manager and falls back to "0.0.0" if the package lookup
     * fails or throws a NullPointerException.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }

    /**
     * Creates a single analytics tracker on first use, with exception reporting on; synchronized,
     * so concurrent first calls still create only one.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker("UA-00000000-0");
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    /**
     * Метод, проверяющий установленные на устройстве приложения и сохраняющий список найденных приложений
     */
    public void scanWatchedApps() {
        // Each watched package is looked up twice: first to test that it is installed, then with
        // GET_META_DATA to read its label and icon into a CountryInfo. Missing packages are
        // skipped. Only a scan that finds at least one app replaces detectedApps and posts a
        // BusDiasabledStopList event; an empty result changes nothing and posts nothing.
        if (App.instance.watchedPackages == null) return;
        ArrayList<CountryInfo> foundPackages = new ArrayList<>();
        final PackageManager pm = getPackageManager();
        for (String cur : App.instance.watchedPackages) {
            boolean isInstalled;
            try {
                pm.getApplicationInfo(cur, 0);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
                e.printStackTrace();
            }

            if (isInstalled) {
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(cur, PackageManager.GET_META_DATA);
                    foundPackages.add(
                            new CountryInfo(cur, applicationInfo.loadLabel(pm).toString(), applicationInfo.loadIcon(pm))
                    );
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        if (foundPackages.size() != 0) {
            App.instance.detectedApps = foundPackages;
            ((AppComponent2) appComponent).eventBus().post(new BusDiasabledStopList());
        }
    }

    /**
     * Метод, выполняемый при запуске приложения.
     */
    @Override
    public void onCreate() {
        // Order matters here. The graph is built only if absent, and it is built together with
        // TaximeterStore before super.onCreate(). The Crashlytics user id read further down comes
        // from that graph, so the graph must already exist.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Подготовка Graph
        if (appComponent == null) {
            AppComponent.Builder builder = AppComponent2.builder();
            builder.setContext(getApplicationContext());
            appComponent = builder.build();
        }
        TaximeterStore.init();

        super.onCreate();

        // When Play services are unavailable, the user sees a short toast and stopWork is called;
        // stopWork acts only if a session is already running.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            Toast.makeText(this, R.string.fg_error_google, Toast.LENGTH_SHORT).show();
        }

        if (result != ConnectionResult.SUCCESS)
            stopWork();

        // From API 24, a VM policy with no checks enabled replaces the current one.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // The tree planted here forwards error-level Timber logs to Crashlytics.
        Timber.plant(new CrashlyticsLogTree());

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // A user id is attached to crash reports only when the identity store returns one.
        String userId = ((AppComponent2) appComponent).getIdentityStore().getIdentity();
        if(userId != null) {
            FirebaseCrashlytics.getInstance().setUserId(userId);
        }

        // Views inflated after ViewPump.init pass through the Calligraphy interceptor, which
        // applies the Roboto regular font unless a view sets the fontPath attribute.
        ViewPump.Builder calligraphyBuilder = ViewPump.builder();
        calligraphyBuilder.addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Roboto/Roboto-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                        ));
        ViewPump calligraphy = calligraphyBuilder.build();

        ViewPump.init(calligraphy);


        // A private preferences file serves as a one-time flag. The first launch without the flag
        // key deletes ZoomTables.data from the files directory and then stores the key, so later
        // launches skip the delete. The result of delete is ignored, so a missing file still sets
        // the flag.
        SharedPreferences sp = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
        if (!sp.contains("fixed")) {
            File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
            corruptedZoomTables.delete();
            sp.edit().putBoolean("fixed", true).apply();
        }
    }

    /**
     * Timber tree that sends only ERROR logs to Crashlytics. A log without a throwable is wrapped
     * in a RuntimeException so that it is still recorded: tag "Net" and message "timeout" become
     * the message "TAG: Net", a newline, then "timeout", and a null tag leaves just "timeout".
     */
    private static class CrashlyticsLogTree extends Timber.Tree {
        @Override
        protected void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
            if (priority != Log.ERROR) return;
            if (t == null) {
                StringBuilder fullMessage = new StringBuilder();
                if (tag != null) {
                    fullMessage.append("TAG: ").append(tag).append("\n");
                }
                fullMessage.append(message);
                t = new RuntimeException(fullMessage.toString());
            }

            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }
}
