/*
 * Binds FragmentPagePush's list, empty-state text and progress frame from source with required
 * lookups, which throw IllegalStateException if an id is missing or has another type. There are no
 * click listeners, so unbind() only nulls the three fields, and a second call throws because
 * target is already null.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FragmentPagePush_ViewBinding implements Unbinder {
  private FragmentPagePush target;

  @UiThread
  public FragmentPagePush_ViewBinding(FragmentPagePush target, View source) {
    this.target = target;

    target.pushList = Utils.findRequiredViewAsType(source, R.id.push_list, "field 'pushList'", RecyclerView.class);
    target.emptyListInfo = Utils.findRequiredViewAsType(source, R.id.empty_list_info, "field 'emptyListInfo'", TextView.class);
    target.progressFrame = Utils.findRequiredViewAsType(source, R.id.progress_frame, "field 'progressFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentPagePush target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushList = null;
    target.emptyListInfo = null;
    target.progressFrame = null;
  }
}
