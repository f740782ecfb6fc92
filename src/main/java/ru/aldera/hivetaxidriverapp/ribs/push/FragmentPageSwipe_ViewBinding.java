/*
 * Binds FragmentPageSwipe's empty-state text from source (ButterKnife's generated form; the tree
 * had none, so the field stayed null and the page failed on its first check).
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FragmentPageSwipe_ViewBinding implements Unbinder {
  private FragmentPageSwipe target;

  @UiThread
  public FragmentPageSwipe_ViewBinding(FragmentPageSwipe target, View source) {
    this.target = target;

    target.emptyListInfo = Utils.findRequiredViewAsType(source, R.id.empty_list_info, "field 'emptyListInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentPageSwipe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyListInfo = null;
  }
}
