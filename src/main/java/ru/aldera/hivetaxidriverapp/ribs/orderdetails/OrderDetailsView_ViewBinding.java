/*
 * Looks up the order-details toolbar, address list, comment layout and divider by id and stores
 * them in an OrderDetailsView. No clicks are bound, so unbind only clears these four fields, and
 * it may run just once.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OrderDetailsView_ViewBinding implements Unbinder {
  private OrderDetailsView target;

  @UiThread
  public OrderDetailsView_ViewBinding(OrderDetailsView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_order_details_toolbar, "field 'toolbar'", Toolbar.class);
    target.orderInfoAddressList = Utils.findRequiredViewAsType(source, R.id.order_info_address_list, "field 'orderInfoAddressList'", LinearLayout.class);
    target.orderLayoutInfoComment = Utils.findRequiredViewAsType(source, R.id.order_layout_info_comment, "field 'orderLayoutInfoComment'", LinearLayout.class);
    // divider is taken as a plain View with no cast, so a view of any class under this id is
    // accepted.
    target.divider = Utils.findRequiredView(source, R.id.order_layout_info_comment_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    OrderDetailsView target = this.target;
    // Throws when bindings were already cleared, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.orderInfoAddressList = null;
    target.orderLayoutInfoComment = null;
    target.divider = null;
  }
}
