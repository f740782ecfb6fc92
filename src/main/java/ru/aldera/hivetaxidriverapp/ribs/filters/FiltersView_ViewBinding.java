/*
 * Binds a FiltersView's recycler field to the list in its layout, and clears it again on unbind,
 * which throws if called a second time.
 */
package ru.aldera.hivetaxidriverapp.ribs.filters;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FiltersView_ViewBinding implements Unbinder {
  private FiltersView target;

  @UiThread
  public FiltersView_ViewBinding(FiltersView target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a RecyclerView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_view_radar_list, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FiltersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
