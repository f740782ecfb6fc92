/*
 * Binds the money screen's views from an inflated layout into a MoneyView and routes their clicks
 * to its handlers through ButterKnife's Unbinder contract. The constructor looks up each view by
 * resource id, assigns it to the target's fields and attaches debounced click listeners. Views
 * that carry a click listener are also kept in this class. unbind may run only once; it clears the
 * target's view fields and removes every listener set here.
 */
package ru.aldera.hivetaxidriverapp.ribs.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class MoneyView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a second unbind call is detected.
   */
  private MoneyView target;

  /**
   * Kept only so unbind can detach its listener, as are the five view fields below.
   */
  private View addBalanceIconView;

  private View addBalanceView;

  private View transferView;

  private View filterAllView;

  private View filterReplenishmentsView;

  private View filterWithdrawalView;

  /**
   * Must run on the main thread. A required id missing from source, or a view of the wrong class,
   * makes the lookup throw, so a layout that drops one of these ids fails here instead of later.
   */
  @UiThread
  public MoneyView_ViewBinding(MoneyView target, View source) {
    this.target = target;

    View view;
    target.transactionRecycler = Utils.findRequiredViewAsType(source, R.id.rv_fragment_money_list_transactions, "field 'transactionRecycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_money, "field 'toolbar'", Toolbar.class);
    target.driverBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_fragment_money_balance, "field 'driverBalanceTextView'", TextView.class);
    // The add-balance icon is both a field and a click source, so it is fetched once as a plain
    // View and then cast; the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_fragment_money_add_balance, "field 'ivAddBalance' and method 'onAddBalanceClicked'");
    target.ivAddBalance = Utils.castView(view, R.id.iv_fragment_money_add_balance, "field 'ivAddBalance'", ImageView.class);
    addBalanceIconView = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBalanceClicked();
      }
    });
    // A second view, vAddBalance, calls the same onAddBalanceClicked handler, so tapping either
    // the icon or this area has the same effect.
    view = Utils.findRequiredView(source, R.id.v_fragment_money_add_balance, "field 'vAddBalance' and method 'onAddBalanceClicked'");
    target.vAddBalance = view;
    addBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBalanceClicked();
      }
    });
    target.filterAllImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_money_filter_all, "field 'filterAllImageView'", ImageView.class);
    target.filterReplenishmentsImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_money_filter_replenishments, "field 'filterReplenishmentsImageView'", ImageView.class);
    target.filterWithdrawalImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_money_filter_withdrawal, "field 'filterWithdrawalImageView'", ImageView.class);
    // The three filter labels are optional: if the layout lacks the id, the field is set to null
    // instead of throwing, so MoneyView must handle null labels.
    target.filterAllTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_filter_all, "field 'filterAllTextView'", TextView.class);
    target.filterReplenishmentsTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_filter_replenishments, "field 'filterReplenishmentsTextView'", TextView.class);
    target.filterWithdrawalTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_filter_withdrawal, "field 'filterWithdrawalTextView'", TextView.class);
    // The transfer and filter containers are looked up only for their clicks; MoneyView gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.fm_fragment_money_transfer, "method 'onTransferBalanceClicked'");
    transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransferBalanceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_all, "method 'onFilterAllClicked'");
    filterAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_replenishments, "method 'onFilterReplenishmentsClicked'");
    filterReplenishmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterReplenishmentsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_withdrawal, "method 'onFilterWithdrawalClicked'");
    filterWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterWithdrawalClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MoneyView target = this.target;
    // Because this.target is nulled before anything else is cleared, a second call throws here
    // instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactionRecycler = null;
    target.toolbar = null;
    target.driverBalanceTextView = null;
    target.ivAddBalance = null;
    target.vAddBalance = null;
    target.filterAllImageView = null;
    target.filterReplenishmentsImageView = null;
    target.filterWithdrawalImageView = null;
    target.filterAllTextView = null;
    target.filterReplenishmentsTextView = null;
    target.filterWithdrawalTextView = null;

    // Each anonymous listener captures target, so leaving it set would keep the MoneyView
    // reachable from these views.
    addBalanceIconView.setOnClickListener(null);
    addBalanceIconView = null;
    addBalanceView.setOnClickListener(null);
    addBalanceView = null;
    transferView.setOnClickListener(null);
    transferView = null;
    filterAllView.setOnClickListener(null);
    filterAllView = null;
    filterReplenishmentsView.setOnClickListener(null);
    filterReplenishmentsView = null;
    filterWithdrawalView.setOnClickListener(null);
    filterWithdrawalView = null;
  }
}
