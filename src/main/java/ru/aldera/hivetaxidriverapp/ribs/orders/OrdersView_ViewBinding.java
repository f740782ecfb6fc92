/*
 * Connects OrdersView to its layout by assigning nineteen view fields and attaching debounced
 * click handlers. The map, stand, filter container, sort, call and switch areas always get
 * handlers, and up to three tab containers get them too. A view that is both a field and clickable
 * is found once, cast into the target field, and also stored here, so unbind can remove its
 * listener after the target is released. Required lookups throw when an id is missing, while the
 * tab containers use findViewById and may be absent. unbind nulls every field and detaches the six
 * fixed listeners unconditionally. It detaches the tab listeners only if they were bound, and it
 * fails if called twice.
 */
package ru.aldera.hivetaxidriverapp.ribs.orders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.ConnectionStateView;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OrdersView_ViewBinding implements Unbinder {
  private OrdersView target;

  /**
   * These six are always set once the constructor finishes; unbind calls setOnClickListener on
   * each without a null check, which relies on that.
   */
  private View mapView;
  private View standView;
  private View filterContainerView;
  private View sortView;
  private View callView;
  private View switchClickAreaView;

  /**
   * These stay null when the matching fl_view_orders_tab_ container is missing from the layout,
   * and unbind uses that null to skip them.
   */
  private View tab1View;
  private View tab2View;
  private View tab3View;

  @UiThread
  public OrdersView_ViewBinding(final OrdersView target, View source) {
    this.target = target;

    // findRequiredViewAsType both looks up and casts, so a view of another type at tb_view_orders
    // fails here rather than at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_view_orders, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_view_orders, "field 'viewPager'", ViewPager2.class);
    target.clTabs = Utils.findRequiredViewAsType(source, R.id.cl_view_orders, "field 'clTabs'", ConstraintLayout.class);
    View view_orders_map;
    view_orders_map = Utils.findRequiredView(source, R.id.iv_view_orders_map, "field 'ivOrdersMap' and method 'onMapClicked'");
    target.ivOrdersMap = Utils.castView(view_orders_map, R.id.iv_view_orders_map, "field 'ivOrdersMap'", ImageView.class);
    mapView = view_orders_map;
    mapView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapClicked();
      }
    });
    target.vConnectionState = Utils.findRequiredViewAsType(source, R.id.iv_view_order_gps, "field 'vConnectionState'", ConnectionStateView.class);
    target.tvStandQueue = Utils.findRequiredViewAsType(source, R.id.tv_stand_queue, "field 'tvStandQueue'", TextView.class);
    target.tvStandTotal = Utils.findRequiredViewAsType(source, R.id.tv_stand_total, "field 'tvStandTotal'", TextView.class);
    View tv_stand_placement;
    // vStands is stored as a plain View, so no cast is done; the same view also receives the stand
    // click handler.
    tv_stand_placement = Utils.findRequiredView(source, R.id.tv_stand_placement, "field 'vStands' and method 'onStandClicked'");
    target.vStands = tv_stand_placement;
    standView = tv_stand_placement;
    standView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStandClicked();
      }
    });
    target.tvFilterStatus = Utils.findRequiredViewAsType(source, R.id.tv_view_orders_filter_status, "field 'tvFilterStatus'", TextView.class);
    target.tvFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_view_orders_filter_info, "field 'tvFilterInfo'", TextView.class);
    // sbFilter gets no listener here; the onSwitchClicked handler is attached to the separate
    // v_view_orders_switch_click_area view further down.
    target.sbFilter = Utils.findRequiredViewAsType(source, R.id.sw_view_orders_filters, "field 'sbFilter'", SwitchButton.class);
    View cl_view_orders_filter_container;
    // The whole filter container is the click target, and its handler is onRadarClicked.
    cl_view_orders_filter_container = Utils.findRequiredView(source, R.id.cl_view_orders_filter_container, "field 'clFilterContainer' and method 'onRadarClicked'");
    target.clFilterContainer = Utils.castView(cl_view_orders_filter_container, R.id.cl_view_orders_filter_container, "field 'clFilterContainer'", ConstraintLayout.class);
    filterContainerView = cl_view_orders_filter_container;
    filterContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadarClicked();
      }
    });
    // The tab icons and badges are required lookups even though the tab containers around them are
    // optional, so a layout without these icons fails here.
    target.tab1ImageView = Utils.findRequiredViewAsType(source, R.id.iv_view_orders_tab_1, "field 'tab1ImageView'", ImageView.class);
    target.badge1TextView = Utils.findRequiredViewAsType(source, R.id.tv_view_orders_badge_1, "field 'badge1TextView'", TextView.class);
    target.tab2ImageView = Utils.findRequiredViewAsType(source, R.id.iv_view_orders_tab_2, "field 'tab2ImageView'", ImageView.class);
    target.badge2TextView = Utils.findRequiredViewAsType(source, R.id.tv_view_orders_badge_2, "field 'badge2TextView'", TextView.class);
    target.tab3ImageView = Utils.findRequiredViewAsType(source, R.id.iv_view_orders_tab_3, "field 'tab3ImageView'", ImageView.class);
    target.badge3TextView = Utils.findRequiredViewAsType(source, R.id.tv_view_orders_badge_3, "field 'badge3TextView'", TextView.class);
    View fab_view_order;
    fab_view_order = Utils.findRequiredView(source, R.id.fab_view_orders_sort, "field 'fabSortButton' and method 'onSortClicked'");
    target.fabSortButton = Utils.castView(fab_view_order, R.id.fab_view_orders_sort, "field 'fabSortButton'", FloatingActionButton.class);
    sortView = fab_view_order;
    sortView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortClicked();
      }
    });
    View view_order_call;
    // The call and switch areas get only click handlers and no target field, so callView and
    // switchClickAreaView are the only references to them.
    view_order_call = Utils.findRequiredView(source, R.id.iv_view_order_call, "method 'onCallClicked'");
    callView = view_order_call;
    view_order_call.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallClicked();
      }
    });
    View view_orders_switch_click_area;
    view_orders_switch_click_area = Utils.findRequiredView(source, R.id.v_view_orders_switch_click_area, "method 'onSwitchClicked'");
    switchClickAreaView = view_orders_switch_click_area;
    view_orders_switch_click_area.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchClicked();
      }
    });

    // The tab containers are optional and only bound when present in the layout
    View view_orders_tab_1 = source.findViewById(R.id.fl_view_orders_tab_1);
    // findViewById returns null instead of throwing, so when fl_view_orders_tab_1 is absent,
    // onClickTab1 is never wired and tab1View stays null.
    if (view_orders_tab_1 != null) {
      tab1View = view_orders_tab_1;
      view_orders_tab_1.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickTab1();
        }
      });
    }
    View view_orders_tab_2 = source.findViewById(R.id.fl_view_orders_tab_2);
    if (view_orders_tab_2 != null) {
      tab2View = view_orders_tab_2;
      view_orders_tab_2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickTab2();
        }
      });
    }
    View view_orders_tab_3 = source.findViewById(R.id.fl_view_orders_tab_3);
    if (view_orders_tab_3 != null) {
      tab3View = view_orders_tab_3;
      view_orders_tab_3.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickTab3();
        }
      });
    }
  }

  @Override public void unbind() {
    OrdersView target = this.target;
    // Nulling this.target before clearing the fields makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.clTabs = null;
    target.ivOrdersMap = null;
    target.vConnectionState = null;
    target.tvStandQueue = null;
    target.tvStandTotal = null;
    target.vStands = null;
    target.tvFilterStatus = null;
    target.tvFilterInfo = null;
    target.sbFilter = null;
    target.clFilterContainer = null;
    target.tab1ImageView = null;
    target.badge1TextView = null;
    target.tab2ImageView = null;
    target.badge2TextView = null;
    target.tab3ImageView = null;
    target.badge3TextView = null;
    target.fabSortButton = null;

    // Removing each listener releases the target that the anonymous listener captured when it was
    // created.
    mapView.setOnClickListener(null);
    mapView = null;
    standView.setOnClickListener(null);
    standView = null;
    filterContainerView.setOnClickListener(null);
    filterContainerView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    callView.setOnClickListener(null);
    callView = null;
    switchClickAreaView.setOnClickListener(null);
    switchClickAreaView = null;

    // These checks are needed because a tab view may never have been bound; without them unbind
    // would throw a NullPointerException for a layout that lacks the tab containers.
    if (tab1View != null) {
      tab1View.setOnClickListener(null);
      tab1View = null;
    }
    if (tab2View != null) {
      tab2View.setOnClickListener(null);
      tab2View = null;
    }
    if (tab3View != null) {
      tab3View.setOnClickListener(null);
      tab3View = null;
    }
  }
}
