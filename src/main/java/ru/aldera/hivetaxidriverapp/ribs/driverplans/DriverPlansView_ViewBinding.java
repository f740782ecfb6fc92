/*
 * Looks up the toolbar and the tariff RecyclerView in a DriverPlansView layout, assigns them to
 * the view's fields, and clears both on unbind. Each binding can be released once, because the
 * target reference is nulled first, so a repeated call hits the already-cleared check and throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class DriverPlansView_ViewBinding implements Unbinder {
  private DriverPlansView target;

  @UiThread
  public DriverPlansView_ViewBinding(DriverPlansView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_tariffs, "field 'toolbar'", Toolbar.class);
    target.rvTariffList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_tariffs, "field 'rvTariffList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DriverPlansView target = this.target;
    // Throws when unbind is called again on a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvTariffList = null;
  }
}
