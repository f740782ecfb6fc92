/*
 * Binds an options screen rooted at a CoordinatorLayout and exposes a progress frame, the options
 * list and the toolbar. bind requires four children (app bar, progress frame, list and toolbar),
 * looks them up in that order, and throws naming the first one that is missing.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout flOptionsProgress;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final Toolbar toolbarOptions;

  private OptionsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout ablOptions,
      @NonNull FrameLayout flOptionsProgress, @NonNull RecyclerView rvOptions,
      @NonNull Toolbar toolbarOptions) {
    this.rootView = rootView;
    this.flOptionsProgress = flOptionsProgress;
    this.rvOptions = rvOptions;
    this.toolbarOptions = toolbarOptions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsBinding bind(@NonNull View rootView) {
    int id;
    // Every break lands on the error path below with id set to the lookup that returned null.
    missingId: {
      id = R.id.abl_options;
      AppBarLayout ablOptions = rootView.findViewById(id);
      if (ablOptions == null) {
        break missingId;
      }

      id = R.id.fl_options_progress;
      FrameLayout flOptionsProgress = rootView.findViewById(id);
      if (flOptionsProgress == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = rootView.findViewById(id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.toolbar_options;
      Toolbar toolbarOptions = rootView.findViewById(id);
      if (toolbarOptions == null) {
        break missingId;
      }

      // The cast expects a CoordinatorLayout root and throws ClassCastException for any other
      // type.
      return new OptionsBinding((CoordinatorLayout) rootView, ablOptions, flOptionsProgress,
          rvOptions, toolbarOptions);
    }
    // getResourceName gives the readable resource name of the missing id, for example the name of
    // rv_options if only the list was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
