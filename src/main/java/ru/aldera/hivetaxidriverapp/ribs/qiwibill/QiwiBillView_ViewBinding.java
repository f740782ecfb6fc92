/*
 * Ties a QiwiBillView to its inflated layout. The constructor fills the amount field and toolbar
 * from source and routes send-button clicks to onClickSend. unbind undoes all of this exactly
 * once.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class QiwiBillView_ViewBinding implements Unbinder {
  private QiwiBillView target;

  /**
   * The button is kept only so that unbind can remove the listener the constructor attached.
   */
  private View sendButton;

  @UiThread
  public QiwiBillView_ViewBinding(final QiwiBillView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // mismatched layout fails at bind time.
    target.amountEditCost = Utils.findRequiredViewAsType(source, R.id.amount_edit_cost, "field 'amountEditCost'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.amount_buttonOne, "method 'onClickSend'");
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override
  public void unbind() {
    QiwiBillView target = this.target;
    // target is cleared just below, so a second unbind always lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountEditCost = null;
    target.toolbar = null;

    // This detaches the listener, so a late click cannot reach a target whose fields are now null.
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
