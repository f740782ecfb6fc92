/*
 * Ties a QiwiPhoneView to its layout. It fills the phone spinner and toolbar, sends select-button
 * clicks to onClickButtonSelectPhone and tutorial clicks to onShowTutorial. unbind clears the
 * fields and both listeners. After that the binding is spent, and a second unbind throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class QiwiPhoneView_ViewBinding implements Unbinder {
  private QiwiPhoneView target;

  /**
   * Kept so that unbind can detach its click listener. tutorialButton below serves the same
   * purpose.
   */
  private View selectPhoneButton;

  private View tutorialButton;

  @UiThread
  public QiwiPhoneView_ViewBinding(final QiwiPhoneView target, View source) {
    this.target = target;

    View view;
    target.spinner = Utils.findRequiredViewAsType(source, R.id.select_phone_spinner, "field 'spinner'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);
    // The local view is reused for each button. Each lookup's result is copied into its own field
    // before the next lookup overwrites the local.
    view = Utils.findRequiredView(source, R.id.select_phone_button, "method 'onClickButtonSelectPhone'");
    selectPhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonSelectPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_qiwi_howtutorial, "method 'onShowTutorial'");
    tutorialButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    QiwiPhoneView target = this.target;
    // target is set to null below, so this guard makes unbind a one-shot call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.toolbar = null;

    // Both listeners are removed so that neither button can call into a target whose spinner and
    // toolbar are already null.
    selectPhoneButton.setOnClickListener(null);
    selectPhoneButton = null;
    tutorialButton.setOnClickListener(null);
    tutorialButton = null;
  }
}
