/*
 * ButterKnife view binding for the location diagnostics fragment. The constructor fills all
 * fourteen view fields from the inflated layout by id. It also connects the Google and GPS radio
 * buttons to onGoogleClick and onGpsClick through debouncing listeners. unbind nulls those fields
 * and detaches the two listeners. The fragment must therefore not touch its views after unbind.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FragmentGPSDrawer_ViewBinding implements Unbinder {
  private FragmentGPSDrawer target;

  /**
   * Holds the fg_google view, and the next field holds the fg_gps view, so unbind can clear their
   * listeners.
   */
  private View view2131296603;

  private View view2131296604;

  @UiThread
  public FragmentGPSDrawer_ViewBinding(final FragmentGPSDrawer target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout missing any of these ids, or holding a view of
    // another type, fails during binding instead of later at use.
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
    target.timeToServerGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_time_server_gps, "field 'timeToServerGps'", TextView.class);
    target.errAllCount = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_count, "field 'errAllCount'", TextView.class);
    target.errTipeCountGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_gps, "field 'errTipeCountGps'", TextView.class);
    target.errTipeCountGoogle = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_google, "field 'errTipeCountGoogle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fg_google, "method 'onGoogleClick'");
    view2131296603 = view;
    // The debouncing listener keeps quick repeated taps from restarting the location monitor more
    // than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_gps, "method 'onGpsClick'");
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGpsClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentGPSDrawer target = this.target;
    // Unbinding twice throws, because the first call has already cleared the target.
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
    target.timeToServerGps = null;
    target.errAllCount = null;
    target.errTipeCountGps = null;
    target.errTipeCountGoogle = null;

    // Detaching the listeners drops the anonymous listeners, which hold the fragment, from the
    // views.
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
  }
}
