/*
 * Connects ActivityWindowBox to its layout. The constructor looks up the idle icon and idle label,
 * stores them in the activity's fields, and attaches debounced click listeners to the idle label,
 * the close icon and the taximeter button. unbind reverses all of this.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ActivityWindowBox_ViewBinding implements Unbinder {
  private ActivityWindowBox activity;

  /**
   * The matching view is kept for each listener so that unbind can detach it.
   */
  private View view2131297582;

  private View viewWindowClose;

  private View view2131297377;

  @UiThread
  public ActivityWindowBox_ViewBinding(final ActivityWindowBox activity, View source) {
    this.activity = activity;

    View view;
    activity.iconIdle = Utils.findRequiredViewAsType(source, R.id.icon_idle, "field 'iconIdle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_idle, "field 'setIdle' and method 'onIdleItem'");
    activity.setIdle = Utils.castView(view, R.id.tv_set_idle, "field 'setIdle'", TextView.class);
    view2131297582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onIdleItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window_close, "method 'windowClose'");
    viewWindowClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ActivityWindowBox does not override onBackPressed, so the close icon gets the default
        // back behaviour.
        activity.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_taximetr, "method 'toTaximeter'");
    view2131297377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.toTaximeter();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityWindowBox activity = this.activity;
    // Calling unbind a second time throws, because the first call has already set the activity
    // reference to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.iconIdle = null;
    activity.setIdle = null;

    view2131297582.setOnClickListener(null);
    view2131297582 = null;
    viewWindowClose.setOnClickListener(null);
    viewWindowClose = null;
    view2131297377.setOnClickListener(null);
    view2131297377 = null;
  }
}
