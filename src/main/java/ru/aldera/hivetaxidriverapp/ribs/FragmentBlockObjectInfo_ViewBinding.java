/*
 * ButterKnife view binding for the block-info fragment. It puts the required block list layout
 * into the fragment and sends taps on the exit layout to onExitLinearLayout through a debouncing
 * listener. unbind reverses both steps.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FragmentBlockObjectInfo_ViewBinding implements Unbinder {
  private FragmentBlockObjectInfo target;

  private View exitView;

  @UiThread
  public FragmentBlockObjectInfo_ViewBinding(final FragmentBlockObjectInfo target, View source) {
    this.target = target;

    target.blockListLinearLayout = Utils.findRequiredViewAsType(source, R.id.blockListLinearLayout, "field 'blockListLinearLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.exitLinearLayout, "method 'onExitLinearLayout'");
    // Kept so unbind can detach the click listener later.
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitLinearLayout();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentBlockObjectInfo target = this.target;
    // A second unbind has no target, so it throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockListLinearLayout = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
