/*
 * Wraps an already-inflated hitchhike screen whose root is a ConstraintLayout and gives typed
 * references to its create-ticket button, its lists, its refresh layout and its toolbar. The
 * static bind method is the only way to get an instance. It looks up each child by id in a fixed
 * order and stops at the first required child that is absent, throwing an exception that names it.
 * Two lookups are optional and never stop binding, so the filter list can be stored as null.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class HitchhikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnHitchhikeCreateTicket;

  @NonNull
  public final RecyclerView rvHitchhike;

  /**
   * Null when the bound layout has no rv_hitchhike_filter view, so callers must check it before
   * use. Every other public view here is non-null once bind returns.
   */
  @Nullable
  public final RecyclerView rvHitchhikeFilter;

  @NonNull
  public final SwipeRefreshLayout srlHitchhike;

  @NonNull
  public final Toolbar toolbarHitchhike;

  private HitchhikeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout ablHitchhike,
      @NonNull Button btnHitchhikeCreateTicket, @NonNull FrameLayout frameLayout,
      @NonNull RecyclerView rvHitchhike, @Nullable RecyclerView rvHitchhikeFilter,
      @NonNull SwipeRefreshLayout srlHitchhike, @NonNull Toolbar toolbarHitchhike,
      @Nullable View vHitchhikeTicketsVerticalDivider) {
    this.rootView = rootView;
    this.btnHitchhikeCreateTicket = btnHitchhikeCreateTicket;
    this.rvHitchhike = rvHitchhike;
    this.rvHitchhikeFilter = rvHitchhikeFilter;
    this.srlHitchhike = srlHitchhike;
    this.toolbarHitchhike = toolbarHitchhike;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HitchhikeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the single error path after it. id always
    // holds the id of the lookup just tried, so the error names the right view.
    missingId: {
      id = R.id.abl_hitchhike;
      AppBarLayout ablHitchhike = rootView.findViewById(id);
      if (ablHitchhike == null) {
        break missingId;
      }

      id = R.id.btn_hitchhike_create_ticket;
      Button btnHitchhikeCreateTicket = rootView.findViewById(id);
      if (btnHitchhikeCreateTicket == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.rv_hitchhike;
      RecyclerView rvHitchhike = rootView.findViewById(id);
      if (rvHitchhike == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      RecyclerView rvHitchhikeFilter = rootView.findViewById(R.id.rv_hitchhike_filter);

      id = R.id.srl_hitchhike;
      SwipeRefreshLayout srlHitchhike = rootView.findViewById(id);
      if (srlHitchhike == null) {
        break missingId;
      }

      id = R.id.toolbar_hitchhike;
      Toolbar toolbarHitchhike = rootView.findViewById(id);
      if (toolbarHitchhike == null) {
        break missingId;
      }

      // Like the filter list lookup, this one leaves id untouched and never breaks. A missing
      // divider gives null and cannot be reported as the failing view.
      View vHitchhikeTicketsVerticalDivider = rootView.findViewById(
          R.id.v_hitchhike_tickets_vertical_divider);

      // The cast expects a ConstraintLayout root. Any other root type throws ClassCastException
      // here, after all required children were found.
      return new HitchhikeBinding(
          (ConstraintLayout) rootView, ablHitchhike, btnHitchhikeCreateTicket, frameLayout,
          rvHitchhike, rvHitchhikeFilter, srlHitchhike, toolbarHitchhike,
          vHitchhikeTicketsVerticalDivider);
    }
    // Reached only through a break. For example, if btn_hitchhike_create_ticket is missing, id
    // still holds that id, so getResourceName returns its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
