/*
 * Attaches the navigator-apps toolbar and recycler view to a NavigatorsView by resource id, and
 * unbind clears both fields again; a missing id or the wrong view class throws at construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigators;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class NavigatorsView_ViewBinding implements Unbinder {
  private NavigatorsView target;

  @UiThread
  public NavigatorsView_ViewBinding(NavigatorsView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_view_navigator_apps, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view_navigator_apps, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NavigatorsView target = this.target;
    // The first unbind sets target to null, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
