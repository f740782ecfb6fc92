/*
 * Wires OrderWorkView's layout into its fields and click handlers. The constructor looks up each
 * view by resource id inside source, casts it to the field's type and stores it on target. Four
 * clickable views also get a debounced listener that calls back into target, and they are kept in
 * this object's own fields. unbind() undoes both steps and may be called only once; afterwards
 * target no longer points at any of these views.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OrderWorkView_ViewBinding implements Unbinder {
  /**
   * Held until unbind() and used as the bound flag: null here means the bindings were already
   * cleared.
   */
  private OrderWorkView target;

  /**
   * Clickable views are kept here rather than read back from target for two reasons: unbind()
   * nulls the target fields before detaching listeners, and the navigator button has no target
   * field at all.
   */
  private View timeDelayView;

  private View cancelButtonView;

  private View actionButtonView;

  private View navigatorButtonView;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is missing from source, or the
   * view has another type, ButterKnife throws IllegalStateException naming the field from the
   * description string. A layout change that drops one of these ids therefore fails here rather
   * than later.
   */
  @UiThread
  public OrderWorkView_ViewBinding(OrderWorkView target, View source) {
    this.target = target;

    // Reused for the four clickable views, each of which needs both a field cast and a listener.
    View view;
    target.orderWorkInfoStateText = Utils.findRequiredViewAsType(source, R.id.order_work_info_state_text, "field 'orderWorkInfoStateText'", TextView.class);
    target.orderWorkInfoTimer = Utils.findRequiredViewAsType(source, R.id.order_work_info_timer, "field 'orderWorkInfoTimer'", TextView.class);
    target.orderWorkInfoTimerSec = Utils.findRequiredViewAsType(source, R.id.order_work_info_timer_sec, "field 'orderWorkInfoTimerSec'", TextView.class);
    target.orderWorkInfoProgressbar = Utils.findRequiredViewAsType(source, R.id.order_work_info_progressbar, "field 'orderWorkInfoProgressbar'", ProgressBar.class);
    target.orderInfoAddressList = Utils.findRequiredViewAsType(source, R.id.order_info_address_list, "field 'orderInfoAddressList'", LinearLayout.class);
    target.orderInfoDtSupplyDistance = Utils.findRequiredViewAsType(source, R.id.order_info_dt_supply_distance, "field 'orderInfoDtSupplyDistance'", TextView.class);
    target.orderInfoDtSupport2 = Utils.findRequiredViewAsType(source, R.id.order_info_dt_support2, "field 'orderInfoDtSupport2'", ImageView.class);
    target.orderInfoDtSupport1 = Utils.findRequiredViewAsType(source, R.id.order_info_dt_support1, "field 'orderInfoDtSupport1'", TextView.class);
    target.orderWorkStatSms = Utils.findRequiredViewAsType(source, R.id.order_work_stat_sms, "field 'orderWorkStatSms'", ImageView.class);
    target.orderWorkStatCall = Utils.findRequiredViewAsType(source, R.id.order_work_stat_call, "field 'orderWorkStatCall'", ImageView.class);
    // Found as a plain View first so the same object can be cast for the field and also receive
    // the listener; the description names both the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.order_set_time_delay, "field 'orderSetTimeDelay' and method 'onPauseTimeDelayClicked'");
    target.orderSetTimeDelay = Utils.castView(view, R.id.order_set_time_delay, "field 'orderSetTimeDelay'", FrameLayout.class);
    timeDelayView = view;
    // The debounced listener drops repeated taps that land before the previous click has been
    // dispatched, so a double tap calls onPauseTimeDelayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPauseTimeDelayClicked();
      }
    });
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
    target.orderInfoCost = Utils.findRequiredViewAsType(source, R.id.order_info_cost, "field 'orderInfoCost'", LinearLayout.class);
    target.bonusContainer = Utils.findRequiredViewAsType(source, R.id.bonus_container, "field 'bonusContainer'", LinearLayout.class);
    target.contTrackDistance = Utils.findRequiredViewAsType(source, R.id.cont_track_distance, "field 'contTrackDistance'", LinearLayout.class);
    target.ioTrackDistance = Utils.findRequiredViewAsType(source, R.id.io_track_distance, "field 'ioTrackDistance'", TextView.class);
    target.ioTrackDistanceKm = Utils.findRequiredViewAsType(source, R.id.io_track_distance_km, "field 'ioTrackDistanceKm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_work_cancel_button, "field 'orderWorkCancelButton' and method 'onOrderWorkCancelButtonClicked'");
    target.orderWorkCancelButton = Utils.castView(view, R.id.order_work_cancel_button, "field 'orderWorkCancelButton'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderWorkCancelButtonClicked();
      }
    });
    // The action button's handler is onAcceptButtonClicked whatever the button shows; renaming
    // either method in OrderWorkView means changing this listener too.
    view = Utils.findRequiredView(source, R.id.order_work_action_button, "field 'orderWorkActionButton' and method 'onAcceptButtonClicked'");
    target.orderWorkActionButton = Utils.castView(view, R.id.order_work_action_button, "field 'orderWorkActionButton'", TextView.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptButtonClicked();
      }
    });
    target.costTaximetr = Utils.findRequiredViewAsType(source, R.id.cost_taximetr, "field 'costTaximetr'", LinearLayout.class);
    target.costDefault = Utils.findRequiredViewAsType(source, R.id.cost_default, "field 'costDefault'", TextView.class);
    target.IOBeznal = Utils.findRequiredViewAsType(source, R.id.i_o_beznal, "field 'IOBeznal'", LinearLayout.class);
    target.valyeAdd = Utils.findRequiredViewAsType(source, R.id.valye_add, "field 'valyeAdd'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.ic_add_cost, "field 'icAddCost'", ImageView.class);
    target.ioOrderCostModifier = Utils.findRequiredViewAsType(source, R.id.io_order_cost_modifier, "field 'ioOrderCostModifier'", LinearLayout.class);
    target.contHasPreorderTime = Utils.findRequiredViewAsType(source, R.id.cont_has_preorder_time, "field 'contHasPreorderTime'", LinearLayout.class);
    target.ioPreTime = Utils.findRequiredViewAsType(source, R.id.io_pre_time, "field 'ioPreTime'", TextView.class);
    // Bound as a plain View with no cast, so loyaltyContainer accepts any view type in the layout.
    target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
    target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
    target.kmStart = Utils.findRequiredViewAsType(source, R.id.a_n_maps_km_start, "field 'kmStart'", TextView.class);
    target.timeStart = Utils.findRequiredViewAsType(source, R.id.a_n_maps_time_start, "field 'timeStart'", TextView.class);
    target.kmRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_km_route, "field 'kmRoute'", TextView.class);
    target.timeRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_time_route, "field 'timeRoute'", TextView.class);
    target.vConnectionState = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_info_gps, "field 'vConnectionState'", ConnectionStateView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_order_work, "field 'mToolbar'", Toolbar.class);
    target.chatButtonFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_view_order_work_chat_icon_layout, "field 'chatButtonFrameLayout'", FrameLayout.class);
    Utils.findRequiredViewAsType(source, R.id.iv_view_order_work_chat, "field 'chatImageView'", AppCompatImageView.class);
    target.chatBadgeImageView = Utils.findRequiredViewAsType(source, R.id.iv_view_order_work_chat_badge, "field 'chatBadgeImageView'", AppCompatImageView.class);
    // Only a listener is bound here; no target field receives this button, so navigatorButtonView
    // is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.btn_fragment_order_work_navigator, "method 'onShowNavigatorClick'");
    navigatorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowNavigatorClick();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is cleared before anything else.
   */
  @Override
  public void unbind() {
    OrderWorkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeat call fails at the check above instead of nulling the fields
    // twice.
    this.target = null;

    // Nulling each field lets target outlive its views without holding them; code in OrderWorkView
    // that reads these fields after unbind() gets null.
    target.orderWorkInfoStateText = null;
    target.orderWorkInfoTimer = null;
    target.orderWorkInfoTimerSec = null;
    target.orderWorkInfoProgressbar = null;
    target.orderInfoAddressList = null;
    target.orderInfoDtSupplyDistance = null;
    target.orderInfoDtSupport2 = null;
    target.orderInfoDtSupport1 = null;
    target.orderWorkStatSms = null;
    target.orderWorkStatCall = null;
    target.orderSetTimeDelay = null;
    target.bonusValue = null;
    target.totalValue = null;
    target.orderInfoCost = null;
    target.bonusContainer = null;
    target.contTrackDistance = null;
    target.ioTrackDistance = null;
    target.ioTrackDistanceKm = null;
    target.orderWorkCancelButton = null;
    target.orderWorkActionButton = null;
    target.costTaximetr = null;
    target.costDefault = null;
    target.IOBeznal = null;
    target.valyeAdd = null;
    target.ioOrderCostModifier = null;
    target.contHasPreorderTime = null;
    target.ioPreTime = null;
    target.loyaltyContainer = null;
    target.loyaltyValue = null;
    target.kmStart = null;
    target.timeStart = null;
    target.kmRoute = null;
    target.timeRoute = null;
    target.vConnectionState = null;
    target.mToolbar = null;
    target.chatButtonFrameLayout = null;
    target.chatBadgeImageView = null;

    // The anonymous listeners capture target, so removing them breaks the view-to-target
    // reference. The saved views are used here because target's fields are already null.
    timeDelayView.setOnClickListener(null);
    timeDelayView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    navigatorButtonView.setOnClickListener(null);
    navigatorButtonView = null;
  }
}
