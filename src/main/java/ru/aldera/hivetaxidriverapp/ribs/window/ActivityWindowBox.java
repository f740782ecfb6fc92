/*
 * A small activity, opened from the floating fare window, that lets the driver switch idle time
 * for one order and jump back to the main taximeter screen. onCreate binds views and feeds the
 * launching intent through onNewIntent, which stores the order id and the app the window was shown
 * over. The idle label is drawn from the status of the order's taximeters in TaximeterStore, and a
 * tap on it checks the tariff's free time before activating the order's timers. onResume and
 * onPause each start DriverService with an enabledWindowTaximetr flag: false while this activity
 * is in front, and true with the parent app id when it leaves, unless toTaximeter cleared
 * restoreWindowOnPause first.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldera.lib.tariff.TaximeterFsmState;
import com.aldera.lib.tariff.TaximeterInclusion;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.coroutines.util.ResourceHelper;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore;
import ru.aldera.hivetaxidriverapp.geo.TrackingController;
import ru.aldera.hivetaxidriverapp.geo.TripFare;
import ru.aldera.hivetaxidriverapp.ribs.driverservice.DriverService;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

public final class ActivityWindowBox extends AppCompatActivity {

    /**
     * Comes from the "orderId_box" extra, defaulting to 0, and is the key every order lookup in
     * dataStorage.handler uses.
     */
    private long orderId;
    /**
     * Comes from the "appIdParent" extra; onPause replaces null with "home" before passing it to
     * DriverService.
     */
    private String parentAppId;
    public static final int NO_FLAGS = 0;
    /**
     * Both dependencies are read from App.instance when the activity object is built, so the app
     * component must already exist by then.
     */
    private final DriverState dataStorage = ((AppComponent2) App.instance.getAppComponent()).getDriverState();
    private final LocationMonitor locationMonitor = ((AppComponent2) App.instance.getAppComponent()).getLocationMonitor();
    /**
     * The idle state that was last drawn; onIdleItem compares it with a fresh isIdleActive() to
     * tell whether the screen is stale.
     */
    private boolean idleOn;
    @BindView(R.id.icon_idle) ImageView iconIdle;
    @BindView(R.id.tv_set_idle) TextView setIdle;
    /**
     * Cleared only by toTaximeter, so that its finish() does not lead onPause to ask DriverService
     * to bring the window back.
     */
    private boolean restoreWindowOnPause = true;

    /**
     * True only when the order exists, a taximeter is stored under its display title, and that
     * taximeter's status is anything other than 3.
     */
    private boolean isIdleActive() {
        RideOrder currentOrder = dataStorage.handler.getOrder(orderId);
        if (null == currentOrder) return false;

        TrackingController taximeter = TaximeterStore.getInstance().getTaximeter(currentOrder.getDisplayTitle());

        return taximeter != null && taximeter.getStatus() != 3;
    }

    private void updateIdleView() {
        // idleOn is refreshed before the view check, so the cached state stays current even when
        // the views are not bound.
        this.idleOn = isIdleActive();
        if (setIdle == null || iconIdle == null) return;

        // When idle is active, the label shows the on-idle text with the ic_window_idle_of icon;
        // otherwise it shows the off-idle text with ic_window_idle_on.
        if (this.idleOn) {
            VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_window_idle_of, getTheme());
            setIdle.setText(getString(R.string.window_on_idle_text));
            iconIdle.setImageDrawable(icon);
        } else {
            VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_window_idle_on, getTheme());
            setIdle.setText(getString(R.string.window_of_idle_text));
            iconIdle.setImageDrawable(icon);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors apply to every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_window_box);
        ButterKnife.bind(this);

        // The starting intent is not delivered through onNewIntent, so it is routed there by hand;
        // this fills orderId before updateIdleView looks the order up.
        if (getIntent() != null) {
            this.onNewIntent(getIntent());
        }

        updateIdleView();
    }

    @OnClick(R.id.tv_set_idle)
    public void onIdleItem() {
        // If the idle state has changed since it was drawn, the tap only redraws the label, so the
        // driver sees the current state before anything is switched.
        if (idleOn != isIdleActive()) {
            updateIdleView();
        } else {
            boolean idleAllowed = false;

            Location loc = locationMonitor.getLastLocation();

            // Needs a fix more accurate than 30 m, getTimeSinceMovement() above 15 and an active
            // idle state; it only shows a toast, and the steps below run in either case.
            boolean coordsOnIdle = (loc != null && loc.getAccuracy() < 30.0F
                    && locationMonitor.getTimeSinceMovement() > 15
                    && isIdleActive());
            if (coordsOnIdle) {
                Toast toast = Toast.makeText(this, R.string.window_error_edit_idle, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, -200);
                toast.show();
            }
            RideOrder currentOrder = dataStorage.handler.getOrder(orderId);

            if (null == currentOrder) return;

            // Each link of fare, FSM state and inclusion may be null; a missing inclusion leaves
            // idleAllowed false and the tap does nothing more.
            TripFare currentFare = currentOrder.fare.get();
            TaximeterFsmState fsmState = currentFare != null ? currentFare.fsmState : null;
            TaximeterInclusion inclusion = fsmState != null ? fsmState.getInclusion() : null;

            if (inclusion != null) {

                long freeTime = inclusion.getFreeTime();

                // Idle may be switched only when the inclusion's free time is 0; any other value
                // shows the error text followed by that free time formatted as a duration.
                if (freeTime == 0) {
                    idleAllowed = true;
                } else {
                    Toast.makeText(this, String.format("%s %s", getString(R.string.tt_info_error_idle), ResourceHelper.formatDuration(freeTime)), Toast.LENGTH_LONG).show();
                }

            }

            if (idleAllowed) {
                // The timer stored under the order title and the one under the continuation title
                // are both activated whenever they exist.
                TrackingController businessTimer = TaximeterStore.getInstance().getTaximeter(currentOrder.getOrderTitle());
                if (businessTimer != null) {
                    businessTimer.setActive(true);
                }

                TrackingController waitTimer = TaximeterStore.getInstance().getTaximeter(currentOrder.getContinuationTitle());
                if (waitTimer != null) {
                    waitTimer.setActive(true);
                }

                // The confirmation toast follows the order-title timer if there is one, otherwise
                // the continuation-title timer; status 3 selects idle_timer_on, and any other
                // status selects idle_timer_off.
                TrackingController timer = businessTimer != null ? businessTimer : waitTimer;

                if (timer != null) {

                    Toast toast = Toast.makeText(this, (timer.getStatus() == 3) ? R.string.idle_timer_on : R.string.idle_timer_off, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, -200);
                    toast.show();
                    updateIdleView();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intentIn) {
        super.onNewIntent(intentIn);
        // Without extras the previous orderId and parentAppId are kept; extras that lack the keys
        // give orderId 0 and parentAppId null.
        Bundle extras = intentIn.getExtras();
        if (extras != null) {
            orderId = extras.getLong("orderId_box", 0);
            parentAppId = extras.getString("appIdParent");
        } else {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this activity is in front, DriverService receives enabledWindowTaximetr=false,
        // always with "home" as the parent app.
        Intent intent = new Intent(this, DriverService.class);
        intent.putExtra("enabledWindowTaximetr", false);
        intent.putExtra("appIdParent", "home");
        this.startService(intent);
    }

    @Override
    protected void onPause() {
        if (parentAppId == null) {
            parentAppId = "home";
        }


        // The service request is made before super.onPause(), passing on the app the window was
        // shown over so that it can return there.
        if (restoreWindowOnPause) {
            Intent intent = new Intent(this, DriverService.class);
            intent.putExtra("enabledWindowTaximetr", true);
            intent.putExtra("appIdParent", parentAppId);
            this.startService(intent);
        }

        super.onPause();
    }

    @OnClick(R.id.to_taximetr)
    public void toTaximeter() {
        // This must be cleared before finish(), because the onPause that follows reads it.
        restoreWindowOnPause = false;
        Intent activityIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it in
        // its task, rather than stacking a new copy on top.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(activityIntent);
        finish();
    }
}
