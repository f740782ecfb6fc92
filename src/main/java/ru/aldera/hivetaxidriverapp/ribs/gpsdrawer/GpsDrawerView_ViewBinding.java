/*
 * Wires a GpsDrawerView to its inflated layout. The constructor finds each required child under
 * source, stores it in the view's fields, and attaches debounced click listeners to the Google and
 * GPS buttons that call back into the view; unbind reverses all of this. Every lookup runs in the
 * constructor, so a layout lacking any id fails there with the library's missing-view error, which
 * quotes the given field or method text. The binding may be unbound only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class GpsDrawerView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind; null means unbind has already run.
     */
    private GpsDrawerView target;

    /**
     * Kept only so unbind can remove the click listener from the same view it was set on; the
     * Google and GPS buttons are not exposed as fields on the target.
     */
    private View viewGoogle;
    private View viewGps;

    @UiThread
    public GpsDrawerView_ViewBinding(final GpsDrawerView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing under source or the found view has
        // another class; the quoted text labels the field in that error.
        target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.fg_time, "field 'timeCurrent'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.fg_title, "field 'title'", TextView.class);
        target.icStatusGps = Utils.findRequiredViewAsType(source, R.id.fg_ic_status_gps, "field 'icStatusGps'", ImageView.class);
        target.gpsRadioGroup = Utils.findRequiredViewAsType(source, R.id.fg_gps_radio_group, "field 'gpsRadioGroup'", RadioGroup.class);
        target.timeGps = Utils.findRequiredViewAsType(source, R.id.fg_get_time_gps, "field 'timeGps'", TextView.class);
        target.valueLat = Utils.findRequiredViewAsType(source, R.id.fg_lat, "field 'valueLat'", TextView.class);
        target.valueLon = Utils.findRequiredViewAsType(source, R.id.fg_lon, "field 'valueLon'", TextView.class);
        target.valueAccur = Utils.findRequiredViewAsType(source, R.id.fg_accur, "field 'valueAccur'", TextView.class);
        target.valueSpeed = Utils.findRequiredViewAsType(source, R.id.fg_speed, "field 'valueSpeed'", TextView.class);
        target.timeStartGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_time_start_gps, "field 'timeStartGps'", TextView.class);
        // Required in the layout, but not kept on the view
        TextView timeToServerGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_time_server_gps, "field 'timeToServerGps'", TextView.class);
        target.errAllCount = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_count, "field 'errAllCount'", TextView.class);
        target.errTipeCountGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_gps, "field 'errTipeCountGps'", TextView.class);
        target.errTipeCountGoogle = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_google, "field 'errTipeCountGoogle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fg_google, "method 'onGoogleClick'");
        viewGoogle = view;
        // The debouncing base class drops further clicks on any debounced listener until the
        // re-enable it posts to the main thread has run, so a quick double tap calls onGoogleClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoogleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fg_gps, "method 'onGpsClick'");
        viewGps = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGpsClick();
            }
        });
    }

    @Override
    public void unbind() {
        GpsDrawerView target = this.target;
        // A second unbind throws, and target is nulled before the fields are cleared, so the
        // binding is marked as cleared even if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeCurrent = null;
        target.title = null;
        target.icStatusGps = null;
        target.gpsRadioGroup = null;
        target.timeGps = null;
        target.valueLat = null;
        target.valueLon = null;
        target.valueAccur = null;
        target.valueSpeed = null;
        target.timeStartGps = null;
        target.errAllCount = null;
        target.errTipeCountGps = null;
        target.errTipeCountGoogle = null;

        // Listeners are removed through the saved references; after this the buttons hold no
        // callback into the target.
        viewGoogle.setOnClickListener(null);
        viewGoogle = null;
        viewGps.setOnClickListener(null);
        viewGps = null;
    }
}
