/*
 * Wires an EditAddressListView to its layout. The constructor looks up the toolbar and the address
 * RecyclerView by id and stores them in the view's fields. It also attaches a debounced click
 * handler to the ready button that calls onSuccessClick. unbind reverses all of this, so it must
 * follow the constructor and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class EditAddressListView_ViewBinding implements Unbinder {
  private EditAddressListView target;

  /**
   * Kept only so unbind can detach the click listener, because the button is not stored on the
   * target.
   */
  private View readyAddressButton;

  @UiThread
  public EditAddressListView_ViewBinding(final EditAddressListView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_add_edit_address_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvAddresses = Utils.findRequiredViewAsType(source, R.id.aa_list, "field 'rvAddresses'", RecyclerView.class);
    readyAddressButton = Utils.findRequiredView(source, R.id.aa_button_ready_address, "method 'onSuccessClick'");
    readyAddressButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSuccessClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditAddressListView target = this.target;
    // target is cleared before anything else, so a second unbind call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvAddresses = null;

    readyAddressButton.setOnClickListener(null);
    readyAddressButton = null;
  }
}
