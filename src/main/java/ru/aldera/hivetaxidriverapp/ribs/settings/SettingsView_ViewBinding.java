/*
 * Wires a SettingsView to its layout: the constructor looks up the toolbar and the options list by
 * id and stores them in the view's fields, and unbind clears them again.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class SettingsView_ViewBinding implements Unbinder {
  private SettingsView target;

  @UiThread
  public SettingsView_ViewBinding(SettingsView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so both
    // fields are set once the constructor returns.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_settings_toolbar, "field 'toolbar'", Toolbar.class);
    target.optionsRecycler = Utils.findRequiredViewAsType(source,
        R.id.rv_view_settings, "field 'optionsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsView target = this.target;
    // The first unbind nulls the target reference, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.optionsRecycler = null;
  }
}
