/*
 * Binds a StandsView to its layout: the constructor finds the stand list and toolbar by id and
 * stores them in the view's fields, and unbind, allowed once, clears them.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class StandsView_ViewBinding implements Unbinder {
  private StandsView target;

  @UiThread
  public StandsView_ViewBinding(StandsView target, View source) {
    this.target = target;

    target.standsRecycler = Utils.findRequiredViewAsType(source,
        R.id.rv_fragment_select_stand, "field 'standsRecycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar_fragment_select_stand, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    StandsView target = this.target;
    // The target reference is nulled before the fields, so a second call fails here instead of
    // touching the view again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standsRecycler = null;
    target.toolbar = null;
  }
}
