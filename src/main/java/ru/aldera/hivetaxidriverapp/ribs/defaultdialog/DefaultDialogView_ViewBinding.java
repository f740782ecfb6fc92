/*
 * Connects a DefaultDialogView to its layout. The title and message text views become fields, and
 * the positive, negative and outer frame views each forward clicks to a matching handler on the
 * dialog. The three click sources are kept in fields of their own, because unbind needs them to
 * detach the listeners after the target is cleared. The outer frame has no field on the dialog,
 * only a click handler.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class DefaultDialogView_ViewBinding implements Unbinder {
  private DefaultDialogView target;

  private View positiveButtonView;

  private View negativeButtonView;

  private View dismissView;

  @UiThread
  public DefaultDialogView_ViewBinding(final DefaultDialogView target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_message, "field 'tvMessage'", TextView.class);
    // The positive button is both a field and a click source, so it is looked up once as a View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_default_dialog_positive, "field 'tvPositiveButton' and method 'onPositiveClick'");
    target.tvPositiveButton = Utils.castView(view, R.id.tv_default_dialog_positive, "field 'tvPositiveButton'", TextView.class);
    positiveButtonView = view;
    // Debouncing collapses a burst of taps into a single onPositiveClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    // The local variable is reused for each clickable view, so each one's reference must be copied
    // into its own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_default_dialog_negative, "field 'tvNegativeButton' and method 'onNegativeClick'");
    target.tvNegativeButton = Utils.castView(view, R.id.tv_default_dialog_negative, "field 'tvNegativeButton'", TextView.class);
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
    // The frame is required only for its click handler, and a tap on it reaches onDismissClick.
    view = Utils.findRequiredView(source, R.id.fl_default_dialog, "method 'onDismissClick'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismissClick();
      }
    });
  }

  @Override
  public void unbind() {
    DefaultDialogView target = this.target;
    // A repeated unbind throws here instead of reaching the listener fields, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.tvPositiveButton = null;
    target.tvNegativeButton = null;

    // Removing the listeners stops a late tap from calling a handler on a dialog whose fields are
    // now null.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
