/*
 * Binds SupportView's recycler list and toolbar fields to views found under the given root with
 * ButterKnife, failing at once if either is missing or of the wrong type; unbind clears both
 * fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class SupportView_ViewBinding implements Unbinder {
  private SupportView target;

  @UiThread
  public SupportView_ViewBinding(SupportView target, View source) {
    this.target = target;

    target.mRvSupport = Utils.findRequiredViewAsType(source, R.id.f_support_recycler_view, "field 'mRvSupport'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_support_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SupportView target = this.target;
    // Unbinding is allowed only once; calling it again after the target has been cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSupport = null;
    target.toolbar = null;
  }
}
