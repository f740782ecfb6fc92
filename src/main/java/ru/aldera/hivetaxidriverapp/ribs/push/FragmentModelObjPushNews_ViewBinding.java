/*
 * Binds FragmentModelObjPushNews's six views from source and routes clicks on the close view to
 * onClose(). All lookups are required, so a missing id or a wrong type throws
 * IllegalStateException during binding. unbind() clears the fields and the listener, and throws if
 * called twice.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FragmentModelObjPushNews_ViewBinding implements Unbinder {
  private FragmentModelObjPushNews target;

  private View closeView;

  @UiThread
  public FragmentModelObjPushNews_ViewBinding(FragmentModelObjPushNews target, View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, com.google.maps.android.R.id.message, "field 'message'", TextView.class);
    // Looked up once as a View so it can fill messageClose and also carry the debounced click
    // listener that calls onClose.
    view = Utils.findRequiredView(source, R.id.close, "field 'messageClose' and method 'onClose'");
    target.messageClose = Utils.castView(view, R.id.close, "field 'messageClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentModelObjPushNews target = this.target;
    // Reaching this throw means unbind() already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.time = null;
    target.title = null;
    target.message = null;
    target.messageClose = null;
    target.body = null;

    // The listener captures target, so it is detached through the saved closeView after the field
    // has been nulled.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
