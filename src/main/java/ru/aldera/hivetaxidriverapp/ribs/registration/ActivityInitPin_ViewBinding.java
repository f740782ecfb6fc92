/*
 * Connects ActivityInitPin to its layout by filling progressFrame and checking that the pin
 * container exists. unbind clears that field and can run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import java.util.Objects;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ActivityInitPin_ViewBinding implements Unbinder {
  private ActivityInitPin target;

  @UiThread
  public ActivityInitPin_ViewBinding(ActivityInitPin target, View source) {
    this.target = target;

    // This lookup only confirms that ap_cont_pin exists with the right type. It throws otherwise,
    // and the result is kept nowhere.
    FrameLayout contPin = Utils.findRequiredViewAsType(source, R.id.ap_cont_pin, "field 'contPin'", FrameLayout.class);
    // A null target throws here, before progressFrame is assigned.
    Objects.requireNonNull(target);
    target.progressFrame = Utils.findRequiredViewAsType(source, R.id.ap_progress_frame, "field 'progressFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivityInitPin target = this.target;
    // Because target is nulled next, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressFrame = null;
  }
}
