/*
 * Fills the two TextViews of AddressListGeocodingAdapter.AddressViewHolder by looking them up by
 * id in the row view, and clears them again on unbind. The holder's constructor calls
 * ButterKnife.bind, so both fields are set before onBindViewHolder reads them. A second unbind
 * throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class AddressListGeocodingAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private AddressListGeocodingAdapter.AddressViewHolder target;

  @UiThread
  public AddressListGeocodingAdapter$AddressViewHolder_ViewBinding(AddressListGeocodingAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    target.addressValue = Utils.findRequiredViewAsType(source, R.id.tv_item_edit_address_map_search_address, "field 'addressValue'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.tv_item_edit_address_map_search_city, "field 'city'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressListGeocodingAdapter.AddressViewHolder target = this.target;
    // The check relies on target being nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressValue = null;
    target.city = null;
  }
}
