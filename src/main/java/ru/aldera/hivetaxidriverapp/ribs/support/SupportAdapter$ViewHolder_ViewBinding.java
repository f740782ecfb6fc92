/*
 * Binds a SupportAdapter.ViewHolder to its row layout with ButterKnife. The constructor fills the
 * holder's name text and icon fields from the inflated row, and fails if either view is absent or
 * of the wrong type. unbind clears both fields again.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class SupportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupportAdapter.ViewHolder target;

  @UiThread
  public SupportAdapter$ViewHolder_ViewBinding(SupportAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_support_name, "field 'tvName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_support_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SupportAdapter.ViewHolder target = this.target;
    // unbind works once: the first call drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivIcon = null;
  }
}
