/*
 * Connects an ActivityRegistration to its layout. It fills the progress frame and title fields,
 * and the toolbar back view forwards clicks to onBackPressed, so it acts like the system back key.
 * unbind clears both fields and detaches the listener; a second call throws IllegalStateException
 * because the target is already null.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ActivityRegistration_ViewBinding implements Unbinder {
  private ActivityRegistration target;

  private View toolbarBackView;

  @UiThread
  public ActivityRegistration_ViewBinding(ActivityRegistration target, View source) {
    this.target = target;

    View view;
    target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.reg_progressbar, "field 'vProgressBar'", FrameLayout.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.reg_title, "field 'vTitle'", TextView.class);
    // Only a method is bound to this view, so it is kept in toolbarBackView for unbind but never
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.reg_toolbar_back, "method 'onBackPressed'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityRegistration target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vProgressBar = null;
    target.vTitle = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
