/*
 * Ties a QiwiSuccessView to its layout. The constructor fills the sum and phone text views and the
 * toolbar, and sends finish-button clicks to onFinishClick. unbind nulls those fields and removes
 * the listener, and it may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class QiwiSuccessView_ViewBinding implements Unbinder {
  private QiwiSuccessView target;

  /**
   * Kept only so that unbind can remove the listener set in the constructor.
   */
  private View finishButton;

  @UiThread
  public QiwiSuccessView_ViewBinding(final QiwiSuccessView target, View source) {
    this.target = target;

    View view;
    // This throws if the id is absent or the view is not a TextView, so a layout change shows up
    // at bind time rather than at first use.
    target.textViewSumma = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_summa, "field 'textViewSumma'", TextView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.f_fpfinish_money_text_phone, "field 'textViewPhone'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.f_fpfinish_money_button_finish, "method 'onFinishClick'");
    finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
  }

  @Override
  public void unbind() {
    QiwiSuccessView target = this.target;
    // The target reference is cleared next, so calling unbind again always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSumma = null;
    target.textViewPhone = null;
    target.toolbar = null;

    // The listener is removed after the view fields are cleared, so no click can reach
    // onFinishClick on a partly cleared target.
    finishButton.setOnClickListener(null);
    finishButton = null;
  }
}
