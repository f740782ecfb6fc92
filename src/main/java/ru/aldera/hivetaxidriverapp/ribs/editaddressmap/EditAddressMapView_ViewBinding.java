/*
 * Connects an EditAddressMapView to its layout. The constructor resolves the toolbar, search
 * field, search container and result list by id into the view's fields. It also attaches debounced
 * click handlers that call onClearSearch and onAddAddressCompleted. The two clickable views are
 * kept only in this binder so unbind can detach their listeners. unbind also nulls every field and
 * throws if it runs a second time.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class EditAddressMapView_ViewBinding implements Unbinder {
  private EditAddressMapView target;

  /**
   * Held only so its listener can be removed in unbind.
   */
  private View clearSearchButton;

  private View readyAddressButton;

  @UiThread
  public EditAddressMapView_ViewBinding(final EditAddressMapView target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_free_ride_map, "field 'mToolbar'", Toolbar.class);
    target.meaSearchAddress = Utils.findRequiredViewAsType(source, R.id.mea_search_address, "field 'meaSearchAddress'", EditText.class);
    target.contSearch = Utils.findRequiredViewAsType(source, R.id.cont_search, "field 'contSearch'", LinearLayout.class);
    target.meaAddressList = Utils.findRequiredViewAsType(source, R.id.mea_adress_list, "field 'meaAddressList'", RecyclerView.class);
    clearSearchButton = Utils.findRequiredView(source, R.id.iv_address_map_clear_search, "method 'onClearSearch'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a single gesture does not fire the
    // handler several times.
    clearSearchButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearSearch();
      }
    });
    // Uses the same ready-button id as the address-list screen's layout.
    readyAddressButton = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onAddAddressCompleted'");
    readyAddressButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddAddressCompleted();
      }
    });
  }

  @Override
  public void unbind() {
    EditAddressMapView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.meaSearchAddress = null;
    target.contSearch = null;
    target.meaAddressList = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the released target.
    clearSearchButton.setOnClickListener(null);
    clearSearchButton = null;
    readyAddressButton.setOnClickListener(null);
    readyAddressButton = null;
  }
}
