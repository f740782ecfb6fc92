/*
 * Butter Knife binding for ValidateAddressView: the constructor looks up the layout's views,
 * stores nine of them in the target's fields and attaches debounced click handlers to three. Those
 * handlers call onAdd, onRepl and onEditAddressOrder. Each lookup here is required, so a missing
 * id or wrong type throws IllegalStateException naming the quoted member, even for the two views
 * that are only type-checked. unbind() reverses the field assignments and listener registrations,
 * and a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class ValidateAddressView_ViewBinding implements Unbinder {
  private ValidateAddressView target;

  /**
   * Views that carry listeners are kept apart from the target's fields so unbind() can detach
   * their listeners after the fields are cleared; editAddressOrderView is the only reference to
   * its view.
   */
  private View addAddressView;

  private View case2OrderView;

  private View editAddressOrderView;

  @UiThread
  public ValidateAddressView_ViewBinding(ValidateAddressView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.order_work_toolbar, "field 'toolbar'", Toolbar.class);
    // The view is looked up once as a View and then cast to LinearLayout for the field, so the
    // same instance is both stored on the target and given the listener.
    view = Utils.findRequiredView(source, R.id.button_add_address, "field 'buttonAddAddress' and method 'onAdd'");
    target.buttonAddAddress = Utils.castView(view, R.id.button_add_address, "field 'buttonAddAddress'", LinearLayout.class);
    addAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdd();
      }
    });
    target.contButtonOne = Utils.findRequiredViewAsType(source, R.id.cont_button_one, "field 'contButtonOne'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cont_case2_order1, "field 'buttonCase2AddresscontOrder1' and method 'onRepl'");
    target.buttonCase2AddresscontOrder1 = Utils.castView(view, R.id.cont_case2_order1, "field 'buttonCase2AddresscontOrder1'", LinearLayout.class);
    case2OrderView = view;
    // The listener reads the constructor's target argument, not the field, so clicks still reach
    // the view until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepl();
      }
    });
    target.icAddAddress = Utils.findRequiredViewAsType(source, R.id.ic_button_add_address, "field 'icAddAddress'", ImageView.class);
    target.validateOrderInfo = Utils.findRequiredViewAsType(source, R.id.validate_order_info, "field 'validateOrderInfo'", TextView.class);
    target.buttonValidateOrderPrev0 = Utils.findRequiredViewAsType(source, R.id.button_validate_order_prev0, "field 'buttonValidateOrderPrev0'", TextView.class);
    target.buttonValidateOrder0 = Utils.findRequiredViewAsType(source, R.id.button_validate_order0, "field 'buttonValidateOrder0'", TextView.class);
    target.buttonValidateOrder1 = Utils.findRequiredViewAsType(source, R.id.button_validate_order1, "field 'buttonValidateOrder1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_adress_order, "field 'editAdressOrder' and method 'onEditAddressOrder'");
    // Only checks that the view has the expected type; no field keeps it
    Utils.castView(view, R.id.edit_adress_order, "field 'editAdressOrder'", TextView.class);
    editAddressOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAddressOrder();
      }
    });
    // Only checks that the view exists with the expected type; no field keeps it
    Utils.findRequiredViewAsType(source, R.id.private_progress, "field 'privateProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ValidateAddressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nine assignments mirror the constructor's; the edit-address and progress views need
    // none because the target never received them.
    target.toolbar = null;
    target.buttonAddAddress = null;
    target.contButtonOne = null;
    target.buttonCase2AddresscontOrder1 = null;
    target.icAddAddress = null;
    target.validateOrderInfo = null;
    target.buttonValidateOrderPrev0 = null;
    target.buttonValidateOrder0 = null;
    target.buttonValidateOrder1 = null;

    // Each listener must be removed before its reference is dropped, since once the field is null
    // there is no way left to reach the view.
    addAddressView.setOnClickListener(null);
    addAddressView = null;
    case2OrderView.setOnClickListener(null);
    case2OrderView = null;
    editAddressOrderView.setOnClickListener(null);
    editAddressOrderView = null;
  }
}
