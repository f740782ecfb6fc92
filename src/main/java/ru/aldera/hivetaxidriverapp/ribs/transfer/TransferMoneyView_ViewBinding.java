/*
 * Butter Knife binding for TransferMoneyView: the constructor fills eight view fields on the
 * target and attaches debounced click handlers to the next image button and the continue button.
 * These handlers call onClickContinue and onClickConfirm respectively. Every lookup except the
 * guideline is required and throws IllegalStateException, naming the quoted field, when the id is
 * absent or the view has another type. unbind() nulls the fields, detaches both listeners and
 * throws if run a second time.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class TransferMoneyView_ViewBinding implements Unbinder {
  private TransferMoneyView target;

  private View fabView;

  private View continueButtonView;

  @UiThread
  public TransferMoneyView_ViewBinding(TransferMoneyView target, View source) {
    this.target = target;

    View view;
    target.driverNameCardView = Utils.findRequiredViewAsType(source, R.id.cv_fragment_transfer_money_driver_name, "field 'driverNameCardView'", CardView.class);
    target.driverNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_fragment_transfer_money_driver_name_value, "field 'driverNameTextView'", TextView.class);
    target.amountEditText = Utils.findRequiredViewAsType(source, R.id.et_fragment_transfer_money_amount, "field 'amountEditText'", EditText.class);
    target.driverEditText = Utils.findRequiredViewAsType(source, R.id.et_fragment_transfer_money_driver, "field 'driverEditText'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_transfer, "field 'toolbar'", Toolbar.class);
    // findRequiredView returns a plain View for the listener, and castView then checks that it is
    // an ImageButton before storing it in myFab; the continue Button uses the same two-step
    // pattern.
    view = Utils.findRequiredView(source, R.id.ib_fragment_transfer_money_next, "field 'myFab' and method 'onClickContinue'");
    target.myFab = Utils.castView(view, R.id.ib_fragment_transfer_money_next, "field 'myFab'", ImageButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fragment_transfer_money_continue, "field 'continueButton' and method 'onClickConfirm'");
    target.continueButton = Utils.castView(view, R.id.btn_fragment_transfer_money_continue, "field 'continueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    // This lookup is optional: if the layout has no such id, the guideline field stays null, so
    // the view must tolerate a null guideline.
    target.guideline = Utils.findOptionalViewAsType(source, R.id.gl_fragment_transfer_money, "field 'guideline'", Guideline.class);
  }

  @Override
  public void unbind() {
    TransferMoneyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverNameCardView = null;
    target.driverNameTextView = null;
    target.amountEditText = null;
    target.driverEditText = null;
    target.toolbar = null;
    target.myFab = null;
    target.continueButton = null;
    target.guideline = null;

    // Detaching the listeners drops the anonymous classes that hold the target, so the binding no
    // longer keeps the view reachable through them.
    fabView.setOnClickListener(null);
    fabView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
