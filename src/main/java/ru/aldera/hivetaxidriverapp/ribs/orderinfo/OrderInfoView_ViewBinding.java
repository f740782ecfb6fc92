/*
 * Attaches the order info dialog's views and its accept, decline and map click handlers to an
 * OrderInfoView, and detaches them in unbind. The constructor fills twelve typed view fields plus
 * the two buttons on the target. It fails with an IllegalStateException if any required id is
 * absent from source. The three clickable views are also kept in this object's own fields, because
 * unbind must remove their listeners after the target's references are gone. unbind can only
 * follow the constructor, and it may run once.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class OrderInfoView_ViewBinding implements Unbinder {
  private OrderInfoView target;

  /**
   * Kept apart from the target's button fields so unbind can still reach these views to clear
   * their listeners; mapView has no matching field on the target at all.
   */
  private View acceptView;
  private View declineView;
  private View mapView;

  @UiThread
  public OrderInfoView_ViewBinding(final OrderInfoView target, View source) {
    this.target = target;

    target.rvRoutes = Utils.findRequiredViewAsType(source, R.id.rv_dialog_order_info_route_list, "field 'rvRoutes'", RecyclerView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_time, "field 'tvOrderTime'", TextView.class);
    target.ivPayKind = Utils.findRequiredViewAsType(source, R.id.iv_dialog_order_info_pay_kind, "field 'ivPayKind'", ImageView.class);
    target.tvDistanceToPickupPoint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_distance_to_pickup_point, "field 'tvDistanceToPickupPoint'", TextView.class);
    target.tvRouteDistance = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_route_distance, "field 'tvRouteDistance'", TextView.class);
    target.tvCostModifier = Utils.findRequiredViewAsType(source, R.id.tv_order_info_cost_modifier, "field 'tvCostModifier'", TextView.class);
    target.ivRedArrow = Utils.findRequiredViewAsType(source, R.id.iv_dialog_order_info_red_arrow, "field 'ivRedArrow'", ImageView.class);
    target.tvClientCost = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_order_cost, "field 'tvClientCost'", TextView.class);
    target.tvCostByBonuses = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_cost_by_bonuses, "field 'tvCostByBonuses'", TextView.class);
    target.llBonusesContainer = Utils.findRequiredViewAsType(source, R.id.ll_order_info_bonuses_container, "field 'llBonusesContainer'", LinearLayout.class);
    target.tvTariff = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_tariff, "field 'tvTariff'", TextView.class);
    target.tvAcceptCost = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_order_accept_cost, "field 'tvAcceptCost'", TextView.class);
    View dialog_order_info_accept;
    // The view is found untyped first so the same instance can be cast into btnAccept and also
    // reused for the listener; the message names both the field and the handler so a missing-view
    // error points at both.
    dialog_order_info_accept = Utils.findRequiredView(source, R.id.btn_dialog_order_info_accept, "field 'btnAccept' and method 'onAcceptClick'");
    target.btnAccept = Utils.castView(dialog_order_info_accept, R.id.btn_dialog_order_info_accept, "field 'btnAccept'", Button.class);
    acceptView = dialog_order_info_accept;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread, so a quick double tap does not call onAcceptClick twice.
    acceptView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptClick();
      }
    });
    View dialog_order_info_decline;
    dialog_order_info_decline = Utils.findRequiredView(source, R.id.btn_dialog_order_info_decline, "field 'btnDecline' and method 'onDeclineClick'");
    target.btnDecline = Utils.castView(dialog_order_info_decline, R.id.btn_dialog_order_info_decline, "field 'btnDecline'", Button.class);
    declineView = dialog_order_info_decline;
    declineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeclineClick();
      }
    });
    // Only a click handler is bound here; the map image is never assigned to a target field, so
    // unbind reaches it only through mapView.
    mapView = Utils.findRequiredView(source, R.id.iv_dialog_order_info_map, "method 'onMapClick'");
    mapView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapClick();
      }
    });
  }

  @Override public void unbind() {
    OrderInfoView target = this.target;
    // Reading into a local and nulling the field first makes any second unbind throw here before
    // touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRoutes = null;
    target.tvOrderTime = null;
    target.ivPayKind = null;
    target.tvDistanceToPickupPoint = null;
    target.tvRouteDistance = null;
    target.tvCostModifier = null;
    target.ivRedArrow = null;
    target.tvClientCost = null;
    target.tvCostByBonuses = null;
    target.llBonusesContainer = null;
    target.tvTariff = null;
    target.tvAcceptCost = null;
    target.btnAccept = null;
    target.btnDecline = null;

    // Each anonymous listener captures the final target, so removing the listeners stops these
    // views from keeping the OrderInfoView reachable.
    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;
    mapView.setOnClickListener(null);
    mapView = null;
  }
}
