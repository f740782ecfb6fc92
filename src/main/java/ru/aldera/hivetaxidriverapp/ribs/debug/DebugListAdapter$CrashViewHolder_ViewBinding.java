/*
 * Wires one crash list row to its layout. It finds the row container and the time, code and
 * message views, stores them on the CrashViewHolder, and routes clicks on the container to its
 * onClick. unbind reverses this by clearing the four fields and detaching the listener, and it may
 * run only once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * Binds the views and the click listener of {@link DebugListAdapter.CrashViewHolder} using Butter Knife
 */
public final class DebugListAdapter$CrashViewHolder_ViewBinding implements Unbinder {
  private DebugListAdapter.CrashViewHolder target;

  private View clickableView;

  @UiThread
  public DebugListAdapter$CrashViewHolder_ViewBinding(final DebugListAdapter.CrashViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The container is both a bound field and the click source, so it is fetched once as a plain
    // View and then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.cont_view, "field 'contView' and method 'onClick'");
    target.contView = Utils.castView(view, R.id.cont_view, "field 'contView'", LinearLayout.class);
    // Kept so that unbind can still remove the click listener after the target reference has been
    // dropped.
    clickableView = view;
    // The debouncing listener filters a quick burst of taps, so only the first tap in the burst
    // reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, com.google.maps.android.R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    DebugListAdapter.CrashViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind fails here and does
    // not touch views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contView = null;
    target.time = null;
    target.code = null;
    target.message = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
