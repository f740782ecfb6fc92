/*
 * Binds the order-finish screen into an OrderFinishView. The constructor fills nine view fields by
 * resource id and routes three debounced clicks to onEditCost, onBonusesEditClick and
 * onCheckActionButtonClicked. The two edit icons serve as both fields and click sources, while the
 * finish button is bound only for its click. Each clickable view is kept here so that unbind,
 * which must be called once, can detach its listener after clearing the target's fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class OrderFinishView_ViewBinding implements Unbinder {
  private OrderFinishView target;

  /**
   * This field and the two below exist only so unbind can remove their listeners; all three are
   * null after unbind.
   */
  private View editTotalCostView;

  private View editBonusesView;

  private View finishButtonView;

  /**
   * Main thread only. Every lookup here is required, so a missing id or a view of a different
   * class throws before the target is fully bound.
   */
  @UiThread
  public OrderFinishView_ViewBinding(OrderFinishView target, View source) {
    this.target = target;

    View view;
    target.totalCostTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_order_finish_total_cost, "field 'totalCostTextView'", AppCompatTextView.class);
    // Fetched once as a View and then cast, so the stored field and the view that carries the
    // onEditCost listener are the same object.
    view = Utils.findRequiredView(source, R.id.iv_view_order_finish_edit_total_cost, "field 'editTotalCostImageView' and method 'onEditCost'");
    target.editTotalCostImageView = Utils.castView(view, R.id.iv_view_order_finish_edit_total_cost, "field 'editTotalCostImageView'", AppCompatImageView.class);
    editTotalCostView = view;
    // The debouncing listener ignores taps that arrive before the main thread has finished
    // handling the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCost();
      }
    });
    target.payTypeImageView = Utils.findRequiredViewAsType(source, R.id.iv_view_order_finish_pay_type, "field 'payTypeImageView'", AppCompatImageView.class);
    target.receiptLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_view_order_finish_receipt, "field 'receiptLinearLayout'", LinearLayoutCompat.class);
    target.bonusesLayout = Utils.findRequiredViewAsType(source, R.id.rl_view_order_finish_bonuses, "field 'bonusesLayout'", RelativeLayout.class);
    target.bonusesValueTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_order_finish_bonuses_value, "field 'bonusesValueTextView'", AppCompatTextView.class);
    // The bonuses edit icon follows the same pattern, and its clicks go to onBonusesEditClick.
    view = Utils.findRequiredView(source, R.id.iv_view_order_finish_bonuses_edit, "field 'editBonusesImageView' and method 'onBonusesEditClick'");
    target.editBonusesImageView = Utils.castView(view, R.id.iv_view_order_finish_bonuses_edit, "field 'editBonusesImageView'", AppCompatImageView.class);
    editBonusesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBonusesEditClick();
      }
    });
    target.totalValueTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_order_finish_total_cost_value, "field 'totalValueTextView'", AppCompatTextView.class);
    target.streetsLayout = Utils.findRequiredViewAsType(source, R.id.ll_view_order_finish_streets, "field 'streetsLayout'", LinearLayoutCompat.class);
    // The finish button gets no field in OrderFinishView; only its click reaches
    // onCheckActionButtonClicked.
    view = Utils.findRequiredView(source, R.id.btn_view_order_finish, "method 'onCheckActionButtonClicked'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckActionButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderFinishView target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalCostTextView = null;
    target.editTotalCostImageView = null;
    target.payTypeImageView = null;
    target.receiptLinearLayout = null;
    target.bonusesLayout = null;
    target.bonusesValueTextView = null;
    target.editBonusesImageView = null;
    target.totalValueTextView = null;
    target.streetsLayout = null;

    // Clearing the listeners releases the target captured by each anonymous listener. This step
    // uses this class's own view references, which are still set after the target's fields are
    // cleared.
    editTotalCostView.setOnClickListener(null);
    editTotalCostView = null;
    editBonusesView.setOnClickListener(null);
    editBonusesView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
