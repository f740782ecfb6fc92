/*
 * Fragment that shows live location diagnostics: the last fix's time, coordinates, accuracy and
 * speed, the provider in use, failure counters and a status icon. It receives Otto bus events.
 * Each event either fills in fix values or moves the screen to one of four states through
 * updateStatus. While the state is not OK (status 0), the status icon pulses by chaining the
 * enlarge and shrink animations. Tapping the GPS or Google radio button restarts the location
 * monitor with provider code 0 or 1.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationFake;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNew;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderRestart;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDWSSendLocation;
import ru.aldera.hivetaxidriverapp.ribs.fragments.BaseViewFragment;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class FragmentGPSDrawer extends BaseViewFragment {

    /**
     * Created in the constructor, but they touch icStatusGps and the animations, which exist only
     * after binding and onViewCreated.
     */
    private final Animation.AnimationListener shrinkListener;
    private final Animation.AnimationListener enlargeListener;

    @BindView(R.id.fg_title) TextView title;
    @BindView(R.id.fg_time) TextView timeCurrent;
    @BindView(R.id.fg_ic_status_gps) ImageView icStatusGps;
    @BindView(R.id.fg_gps_radio_group) RadioGroup gpsRadioGroup;

    @BindView(R.id.fg_get_time_gps) TextView timeGps;
    @BindView(R.id.fg_lat) TextView valueLat;
    @BindView(R.id.fg_lon) TextView valueLon;
    @BindView(R.id.fg_accur) TextView valueAccur;
    @BindView(R.id.fg_speed) TextView valueSpeed;

    @BindView(R.id.fg_monitor_timeout_current_gps) TextView errTipeCountGps;
    @BindView(R.id.fg_monitor_timeout_current_google) TextView errTipeCountGoogle;
    @BindView(R.id.fg_monitor_time_server_gps) TextView timeToServerGps;
    @BindView(R.id.fg_monitor_time_start_gps) TextView timeStartGps;
    @BindView(R.id.fg_monitor_timeout_count) TextView errAllCount;

    /**
     * Taken from the app component when the fragment is constructed, so App.instance must already
     * hold its component by then.
     */
    private final LocationMonitor locationMonitor = ((AppComponent2) App.instance.getAppComponent()).getLocationMonitor();
    /**
     * Current status code: 0 OK, -1 poor accuracy, -2 fake GPS, -3 initializing. The animation
     * listeners read it to decide whether to keep pulsing.
     */
    private int gpsStatus;

    private Animation enlargeAnimation;
    private Animation shrinkAnimation;

    /**
     * gpsStatus is set before any animation starts, so a listener firing later sees the new state.
     * clearAnimation stops a pulse that is already running.
     */
    private void updateStatus(int status) {
        timeStartGps.setText(TimeUtils.instance.formatTimestamp(locationMonitor.getStartTime()));
        gpsStatus = status;
        icStatusGps.clearAnimation();

        // Stays the search icon for -1 and for any unknown code. An unknown code also leaves the
        // title and colour as they were.
        int icRes = R.drawable.fg_ic_gps_searsh;
        switch (status) {
            case -1: // класс точности
                title.setText(R.string.fg_err_accuracy);
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_extra));
                icStatusGps.startAnimation(enlargeAnimation);
                break;
            case -2: // фейковый GPS
                icRes = R.drawable.fg_ic_gps_fake_gps;
                icStatusGps.startAnimation(enlargeAnimation);
                title.setText("FakeGPS");
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.fg_color_danger));
                break;
            case -3: // инициализация
                icRes = R.drawable.fg_ic_gps_error;
                icStatusGps.startAnimation(enlargeAnimation);
                title.setText(R.string.fg_init);
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.fg_color_danger));
                timeGps.setText("--");
                valueLat.setText("--");
                valueLon.setText("--");
                valueAccur.setText("--");
                valueSpeed.setText("--");
                break;
            case 0: // все ок
                icRes = R.drawable.fg_ic_gps_ok;
                String provider;
                // Provider codes match the radio buttons: 0 is GPS, 1 is GoogleApi, and anything
                // else gives an empty title.
                switch (LocationMonitor.getProviderType()) {
                    case 0:
                        provider = "GPS";
                        break;
                    case 1:
                        provider = "GoogleApi";
                        break;
                    default:
                        provider = "";
                        break;
                }
                title.setText(provider);
                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_white));
                break;

            default: break;
        }
        // Status 0 starts no animation, and both listeners stop on 0, so the pulse ends once the
        // current animation finishes.
        icStatusGps.setImageResource(icRes);
    }

    public FragmentGPSDrawer() {
        super();

        // The listeners start each other's animation in turn (shrink then enlarge then shrink)
        // until gpsStatus becomes 0.
        shrinkListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                if (gpsStatus == 0) { return; }
                icStatusGps.startAnimation(enlargeAnimation);
            }
            public void onAnimationRepeat(Animation animation) {}
        };
        enlargeListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                if (gpsStatus == 0) { return; }
                icStatusGps.startAnimation(shrinkAnimation);
            }
            public void onAnimationRepeat(Animation animation) {}
        };
    }

    @Subscribe
    public void onBusLocationNew(BusLocationNew busLocationNew) {
        Location location = busLocationNew.location;
        if (location != null) {
            timeGps.setText(TimeUtils.instance.formatTimeOnly(location.getTime()));
            valueLat.setText(String.valueOf(location.getLatitude()));
            valueLon.setText(String.valueOf(location.getLongitude()));
            float accuracy = location.getAccuracy();
            // Rounding mode 4 is ROUND_HALF_UP at scale 0, so an accuracy of 12.5 is shown as 13
            // followed by the metre unit.
            String accurText = BigDecimal.valueOf(accuracy).setScale(0, 4).toString() + getString(R.string.edit_metr);
            valueAccur.setText(accurText);
            // m/s to km/h; speeds below 5 km/h are shown as 0
            int speedKoff = (int) (location.getSpeed() * 3.6f) + 1;
            // The +1 is added after truncation. At 1.0 m/s, 3.6 becomes 3, then 4, which is below
            // 5, so it shows 0. At 2.0 m/s, 7.2 becomes 7, then 8.
            if (speedKoff < 5) { speedKoff = 0; }
            valueSpeed.setText(speedKoff + getString(R.string.ows_inprogress_speed_km_h_value));
            // Above 100 m the screen shows the accuracy warning, even though the values were
            // already written above.
            if (accuracy > 100.0f) {
                updateStatus(-1);
            }
        }
    }

    @Subscribe
    public void onBusLocationNewBad(BusLocationNewBad busLocationNewBad) {
        // A bad fix resets the screen to the initializing state and clears the value fields to
        // "--".
        updateStatus(-3);
    }

    @Subscribe
    public void onBusLocationNewGood(BusLocationNewGood busLocationNewGood) {
        updateStatus(0);
    }

    @Subscribe
    public void onBusFakeGPS(BusLocationFake busLocationFake) {
        // Shows the fake-GPS icon and a danger-coloured title, and keeps the icon pulsing.
        updateStatus(-2);
    }

    @Subscribe
    public void onBusRestartGPS(BusLocationProviderRestart busLocationProviderRestart) {
        // Syncs the radio buttons to the provider that was restarted. Codes other than 0 and 1
        // leave the selection unchanged.
        switch (busLocationProviderRestart.locationProviderType) {
            case 0:
                gpsRadioGroup.check(R.id.fg_gps);
                break;
            case 1:
                gpsRadioGroup.check(R.id.fg_google);
                break;

        }
        // The counters are read from the monitor on each restart event rather than tracked in the
        // fragment.
        errTipeCountGps.setText(String.valueOf(locationMonitor.getGpsFailures()));
        errTipeCountGoogle.setText(String.valueOf(locationMonitor.getNetworkFailures()));
        errAllCount.setText(String.valueOf(locationMonitor.getTotalFailuresCount()));
        updateStatus(-3);
    }

    @Subscribe
    public void onBusUPDWSSendLocation(BusUPDWSSendLocation busUPDWSSendLocation) {
        timeToServerGps.setText(TimeUtils.instance.formatTimeOnly(System.currentTimeMillis()));
    }

    @Subscribe
    public void onBusUPDSeconds(BusUPDSeconds busUPDSeconds) {
        // A null time is shown as the timer error text in the danger colour. Any other value is
        // shown in white.
        String value = TimeUtils.instance.formatCurrentTime();
        timeCurrent.setText(value == null ? getString(R.string.fg_err_timer_app) : value);
        timeCurrent.setTextColor(ContextCompat.getColor(requireContext(), value == null ? R.color.bg_danger_gps : R.color.text_white));
    }

    @OnClick(R.id.fg_gps)
    void onGpsClick() {
        gpsRadioGroup.check(R.id.fg_gps);
        locationMonitor.start((byte) 0);
    }

    @OnClick(R.id.fg_google)
    void onGoogleClick() {
        gpsRadioGroup.check(R.id.fg_google);
        locationMonitor.start((byte) 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The animations are loaded here, after binding, because updateStatus(-3) below starts
        // enlargeAnimation and needs it present.
        enlargeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.enlarge);
        shrinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink);
        enlargeAnimation.setAnimationListener(enlargeListener);
        shrinkAnimation.setAnimationListener(shrinkListener);
        switch (LocationMonitor.getProviderType()) {
            case 0:
                gpsRadioGroup.check(R.id.fg_gps);
                break;
            case 1:
                gpsRadioGroup.check(R.id.fg_google);
                break;

        }
        // Every new view starts in the initializing state until a location event arrives.
        updateStatus(-3);
    }
}
