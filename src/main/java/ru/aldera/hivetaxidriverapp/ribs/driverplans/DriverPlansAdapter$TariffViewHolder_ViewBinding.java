/*
 * Finds the title, cost, period description, comment and current-plan marker views in one tariff
 * row and assigns them to the TariffViewHolder, then clears them on unbind. No click listeners are
 * set here, because row clicks are attached each time the holder binds a tariff. Every lookup is
 * required, so a layout missing any of these ids throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * Binds the views of {@link DriverPlansAdapter.TariffViewHolder} using Butter Knife
 */
public final class DriverPlansAdapter$TariffViewHolder_ViewBinding implements Unbinder {
  private DriverPlansAdapter.TariffViewHolder target;

  @UiThread
  public DriverPlansAdapter$TariffViewHolder_ViewBinding(DriverPlansAdapter.TariffViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_title, "field 'name'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_cost, "field 'cost'", TextView.class);
    target.descriptionInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_description, "field 'descriptionInfo'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_comment, "field 'description'", TextView.class);
    // The marker is bound as a plain View because bind only shows or hides it and never gives it
    // text.
    target.currentTariffMarker = Utils.findRequiredView(source, R.id.v_item_tariff_current_tariff_marker, "field 'currentTariffMarker'");
  }

  @Override
  public void unbind() {
    DriverPlansAdapter.TariffViewHolder target = this.target;
    // A null target means this binding was already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.cost = null;
    target.descriptionInfo = null;
    target.description = null;
    target.currentTariffMarker = null;
  }
}
