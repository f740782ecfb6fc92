/*
 * Binds PaymentsView's list and toolbar fields from source. Each id may be absent, which leaves
 * its field null, and unbind() clears both fields once.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class PaymentsView_ViewBinding implements Unbinder {
  private PaymentsView target;

  @UiThread
  public PaymentsView_ViewBinding(PaymentsView target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is missing but still throws if the view has
    // another type, so listView and toolbar can be null in PaymentsView.
    target.listView = Utils.findOptionalViewAsType(source, R.id.payments_list_view, "field 'listView'", ListView.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.fphome_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PaymentsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.toolbar = null;
  }
}
