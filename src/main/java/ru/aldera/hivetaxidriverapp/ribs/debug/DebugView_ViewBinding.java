/*
 * Attaches the toolbar and the crash RecyclerView from a DebugView layout to the view's fields,
 * and nulls both on unbind. Both ids must be present in the layout, because Butter Knife's
 * required lookup throws when a view is missing.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class DebugView_ViewBinding implements Unbinder {
  private DebugView target;

  @UiThread
  public DebugView_ViewBinding(DebugView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_debugs_toolbar, "field 'toolbar'", Toolbar.class);
    target.crashListDev = Utils.findRequiredViewAsType(source, R.id.crash_list_dev, "field 'crashListDev'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DebugView target = this.target;
    // A second unbind throws here, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.crashListDev = null;
  }
}
