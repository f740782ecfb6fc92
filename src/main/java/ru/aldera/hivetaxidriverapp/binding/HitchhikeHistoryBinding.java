/*
 * Binds an already-inflated hitchhike history screen rooted at a FrameLayout and exposes its
 * history list, its toolbar and its placeholder text. bind checks four children in order, starting
 * with the app bar, and throws on the first one that is missing. A successful return therefore
 * means all four exist, and no child here is optional.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class HitchhikeHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvHitchhikeHistory;

  @NonNull
  public final Toolbar toolbarHitchhikeHistory;

  @NonNull
  public final TextView tvHitchhikeHistoryPlaceholder;

  private HitchhikeHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout ablHitchhikeHistory, @NonNull RecyclerView rvHitchhikeHistory,
      @NonNull Toolbar toolbarHitchhikeHistory, @NonNull TextView tvHitchhikeHistoryPlaceholder) {
    this.rootView = rootView;
    this.rvHitchhikeHistory = rvHitchhikeHistory;
    this.toolbarHitchhikeHistory = toolbarHitchhikeHistory;
    this.tvHitchhikeHistoryPlaceholder = tvHitchhikeHistoryPlaceholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HitchhikeHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path with id still set to that lookup's id.
    // The first missing view in this order is the one reported, even if later ones are also
    // absent.
    missingId: {
      id = R.id.abl_hitchhike_history;
      AppBarLayout ablHitchhikeHistory = rootView.findViewById(id);
      if (ablHitchhikeHistory == null) {
        break missingId;
      }

      id = R.id.rv_hitchhike_history;
      RecyclerView rvHitchhikeHistory = rootView.findViewById(id);
      if (rvHitchhikeHistory == null) {
        break missingId;
      }

      id = R.id.toolbar_hitchhike_history;
      Toolbar toolbarHitchhikeHistory = rootView.findViewById(id);
      if (toolbarHitchhikeHistory == null) {
        break missingId;
      }

      id = R.id.tv_hitchhike_history_placeholder;
      TextView tvHitchhikeHistoryPlaceholder = rootView.findViewById(id);
      if (tvHitchhikeHistoryPlaceholder == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Otherwise the cast throws ClassCastException, even when
      // all four children are present.
      return new HitchhikeHistoryBinding((FrameLayout) rootView, ablHitchhikeHistory,
          rvHitchhikeHistory, toolbarHitchhikeHistory, tvHitchhikeHistoryPlaceholder);
    }
    // getResourceName turns the numeric id into its readable package:id/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
