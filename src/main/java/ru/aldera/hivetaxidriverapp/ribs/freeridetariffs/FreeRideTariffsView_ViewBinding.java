/*
 * Binds a FreeRideTariffsView to its layout by filling its toolbar and tariff list fields and
 * routing debounced taps on the next button to onTariffSelectSuccessClick. unbind clears the
 * fields and detaches the listener, and it throws on a second call.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class FreeRideTariffsView_ViewBinding implements Unbinder {
  private FreeRideTariffsView target;

  private View nextButton;

  @UiThread
  public FreeRideTariffsView_ViewBinding(final FreeRideTariffsView target, View source) {
    this.target = target;

    // These lookups throw if the layout lacks the id or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_free_ride_tariffs, "field 'toolbar'", Toolbar.class);
    target.rvTariffs = Utils.findRequiredViewAsType(source, R.id.rv_free_ride_tariffs, "field 'rvTariffs'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_free_ride_tariff_next, "method 'onTariffSelectSuccessClick'");
    // The button is kept only so unbind can remove its listener later.
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTariffSelectSuccessClick();
      }
    });
  }

  @Override
  public void unbind() {
    FreeRideTariffsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this assignment, any further unbind call fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.rvTariffs = null;

    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
