/*
 * Binds a single-choice dialog layout rooted at a FrameLayout and exposes its item list, its
 * cancel and OK text views and its title. bind first casts the root to FrameLayout and keeps that
 * reference as frame. It then checks four children in order and throws an exception naming the
 * first one missing. The root check therefore fails before any child check.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class SingleChoiceDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the root view. bind sets it by casting rootView, not by an id
   * lookup, so it can never be missing.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView rvViewSingleChoiceDialogItems;

  @NonNull
  public final AppCompatTextView tvViewSingleChoiceDialogCancel;

  @NonNull
  public final AppCompatTextView tvViewSingleChoiceDialogOk;

  @NonNull
  public final AppCompatTextView tvViewSingleChoiceDialogTitle;

  private SingleChoiceDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame,
      @NonNull RecyclerView rvViewSingleChoiceDialogItems,
      @NonNull AppCompatTextView tvViewSingleChoiceDialogCancel,
      @NonNull AppCompatTextView tvViewSingleChoiceDialogOk,
      @NonNull AppCompatTextView tvViewSingleChoiceDialogTitle) {
    this.rootView = rootView;
    this.frame = frame;
    this.rvViewSingleChoiceDialogItems = rvViewSingleChoiceDialogItems;
    this.tvViewSingleChoiceDialogCancel = tvViewSingleChoiceDialogCancel;
    this.tvViewSingleChoiceDialogOk = tvViewSingleChoiceDialogOk;
    this.tvViewSingleChoiceDialogTitle = tvViewSingleChoiceDialogTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleChoiceDialogBinding bind(@NonNull View rootView) {
    // The cast runs before any child lookup. A root that is not a FrameLayout throws
    // ClassCastException here before any missing id can be reported.
    FrameLayout frame = (FrameLayout) rootView;

    int id;
    // Lookups go in the order items list, cancel, OK, title. id is updated before each one, so a
    // break always carries the id of the view that failed.
    missingId: {
      id = R.id.rv_view_single_choice_dialog_items;
      RecyclerView rvViewSingleChoiceDialogItems = rootView.findViewById(id);
      if (rvViewSingleChoiceDialogItems == null) {
        break missingId;
      }

      id = R.id.tv_view_single_choice_dialog_cancel;
      AppCompatTextView tvViewSingleChoiceDialogCancel = rootView.findViewById(id);
      if (tvViewSingleChoiceDialogCancel == null) {
        break missingId;
      }

      id = R.id.tv_view_single_choice_dialog_ok;
      AppCompatTextView tvViewSingleChoiceDialogOk = rootView.findViewById(id);
      if (tvViewSingleChoiceDialogOk == null) {
        break missingId;
      }

      id = R.id.tv_view_single_choice_dialog_title;
      AppCompatTextView tvViewSingleChoiceDialogTitle = rootView.findViewById(id);
      if (tvViewSingleChoiceDialogTitle == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside frame, so both the private root and the public
      // frame refer to the same view.
      return new SingleChoiceDialogBinding((FrameLayout) rootView, frame,
          rvViewSingleChoiceDialogItems, tvViewSingleChoiceDialogCancel,
          tvViewSingleChoiceDialogOk, tvViewSingleChoiceDialogTitle);
    }
    // Reached only by a break. The missing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
