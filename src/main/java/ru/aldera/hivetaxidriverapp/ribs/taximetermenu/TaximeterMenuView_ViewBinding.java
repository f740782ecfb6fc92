/*
 * Butter Knife binding for TaximeterMenuView: the constructor stores four views in the target's
 * fields and connects three clickable views to target callbacks, and unbind() undoes both. The
 * constructor runs on the UI thread and needs a source view that holds every listed id. Each
 * lookup is required and throws IllegalStateException naming the quoted field or method when an id
 * is missing or has the wrong type. unbind() may be called once; a second call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class TaximeterMenuView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected.
   */
  private TaximeterMenuView target;

  /**
   * Held only so unbind() can detach its click listener.
   */
  private View addPointView;

  private View showOrderInfoView;

  private View addAddressView;

  @UiThread
  public TaximeterMenuView_ViewBinding(TaximeterMenuView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_taximiter_other_toolbar, "field 'toolbar'", Toolbar.class);
    target.icAddAddress = Utils.findRequiredViewAsType(source, R.id.ic_add_address, "field 'icAddAddress'", ImageView.class);
    target.addAddressValue = Utils.findRequiredViewAsType(source, R.id.ic_add_address_value, "field 'addAddressValue'", TextView.class);
    target.contNameDisallowContractor = Utils.findRequiredViewAsType(source, R.id.cont_name_disallow_contractor, "field 'contNameDisallowContractor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.t_other_add_point, "method 'onAddPoint'");
    addPointView = view;
    // Each listener captures the constructor's target argument rather than the field, so it keeps
    // calling the view until unbind() removes it; the debouncing base class drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_o_show_order_info, "method 'onShowOrderWorkInfo'");
    showOrderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowOrderWorkInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_o_add_adress, "method 'onAddAddress'");
    addAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAddress();
      }
    });
  }

  @Override
  public void unbind() {
    TaximeterMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.icAddAddress = null;
    target.addAddressValue = null;
    target.contNameDisallowContractor = null;

    addPointView.setOnClickListener(null);
    addPointView = null;
    showOrderInfoView.setOnClickListener(null);
    showOrderInfoView = null;
    addAddressView.setOnClickListener(null);
    addAddressView = null;
  }
}
