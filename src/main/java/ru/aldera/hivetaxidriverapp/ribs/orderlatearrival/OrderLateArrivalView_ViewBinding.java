/*
 * Hooks six late-arrival option views to one click handler on OrderLateArrivalView, and removes
 * those hooks in unbind. No fields of the target are set. Each view is found with a required
 * lookup, stored in its own field here, and given a debouncing listener that passes the clicked
 * view to onClickButton. Because the same method serves all six, the view passed in is the only
 * thing that tells them apart. unbind clears the target first, so a second call throws, and then
 * detaches every listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class OrderLateArrivalView_ViewBinding implements Unbinder {
  private OrderLateArrivalView target;

  /**
   * One field per option view, needed only so unbind can reach the views again; the target never
   * receives them.
   */
  private View lateBy3View;
  private View lateBy5View;
  private View lateBy10View;
  private View lateBy15View;
  private View lateBy20View;
  private View lateBy25View;

  @UiThread
  public OrderLateArrivalView_ViewBinding(final OrderLateArrivalView target, View source) {
    this.target = target;

    View view_late_3;
    // Throws IllegalStateException when fl_view_late_3 is missing from source, so the layout must
    // contain all six ids for construction to succeed.
    view_late_3 = Utils.findRequiredView(source, R.id.fl_view_late_3, "method 'onClickButton'");
    lateBy3View = view_late_3;
    view_late_3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v instead of calling a per-option method; for this listener v is view_late_3, the
        // view that was clicked.
        target.onClickButton(v);
      }
    });
    View view_late_5;
    view_late_5 = Utils.findRequiredView(source, R.id.fl_view_late_5, "method 'onClickButton'");
    lateBy5View = view_late_5;
    view_late_5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    View view_late_10;
    view_late_10 = Utils.findRequiredView(source, R.id.fl_view_late_10, "method 'onClickButton'");
    lateBy10View = view_late_10;
    view_late_10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    View view_late_15;
    view_late_15 = Utils.findRequiredView(source, R.id.fl_view_late_15, "method 'onClickButton'");
    lateBy15View = view_late_15;
    view_late_15.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    View view_late_20;
    view_late_20 = Utils.findRequiredView(source, R.id.fl_view_late_20, "method 'onClickButton'");
    lateBy20View = view_late_20;
    view_late_20.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    View view_late_25;
    view_late_25 = Utils.findRequiredView(source, R.id.fl_view_late_25, "method 'onClickButton'");
    lateBy25View = view_late_25;
    view_late_25.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
  }

  @Override public void unbind() {
    // The field itself is checked and nulled without a local copy, since no target fields need
    // clearing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops the captured target reference from all six views.
    lateBy3View.setOnClickListener(null);
    lateBy3View = null;
    lateBy5View.setOnClickListener(null);
    lateBy5View = null;
    lateBy10View.setOnClickListener(null);
    lateBy10View = null;
    lateBy15View.setOnClickListener(null);
    lateBy15View = null;
    lateBy20View.setOnClickListener(null);
    lateBy20View = null;
    lateBy25View.setOnClickListener(null);
    lateBy25View = null;
  }
}
