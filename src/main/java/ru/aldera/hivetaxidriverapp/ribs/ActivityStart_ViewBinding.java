/*
 * Binds ActivityStart's progress bar when ButterKnife.bind runs and clears it on unbind; unbinding
 * twice throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ActivityStart_ViewBinding implements Unbinder {
  private ActivityStart target;

  @UiThread
  public ActivityStart_ViewBinding(ActivityStart activityStart, View source) {
    this.target = activityStart;

    // Throws if the current layout has no pb_start_activity ProgressBar, so setContentView must
    // run before bind.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_start_activity, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityStart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
