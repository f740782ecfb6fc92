/*
 * Binds a time picker dialog layout rooted at a FrameLayout and exposes its picker container, its
 * negative, positive and title text views, and the root again as content. bind checks the four
 * children in order and throws naming the first missing one. Only after all four are found does it
 * cast the root, so a missing child is reported before a wrong root type is.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class TimePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout timePickerContainer;

  @NonNull
  public final TextView tvTimePickerNegative;

  @NonNull
  public final TextView tvTimePickerPositive;

  @NonNull
  public final TextView tvTimePickerTitle;

  /**
   * This is the same object as the root view. bind sets it by a cast, not by an id lookup.
   */
  @NonNull
  public final FrameLayout content;

  private TimePickerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout timePickerContainer, @NonNull TextView tvTimePickerNegative,
      @NonNull TextView tvTimePickerPositive, @NonNull TextView tvTimePickerTitle,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.timePickerContainer = timePickerContainer;
    this.tvTimePickerNegative = tvTimePickerNegative;
    this.tvTimePickerPositive = tvTimePickerPositive;
    this.tvTimePickerTitle = tvTimePickerTitle;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so that a break reports the correct view. The first null
    // in the order container, negative, positive, title wins.
    missingId: {
      id = R.id.time_picker_container;
      FrameLayout timePickerContainer = rootView.findViewById(id);
      if (timePickerContainer == null) {
        break missingId;
      }

      id = R.id.tv_time_picker_negative;
      TextView tvTimePickerNegative = rootView.findViewById(id);
      if (tvTimePickerNegative == null) {
        break missingId;
      }

      id = R.id.tv_time_picker_positive;
      TextView tvTimePickerPositive = rootView.findViewById(id);
      if (tvTimePickerPositive == null) {
        break missingId;
      }

      id = R.id.tv_time_picker_title;
      TextView tvTimePickerTitle = rootView.findViewById(id);
      if (tvTimePickerTitle == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed. If the root is not a FrameLayout, it
      // throws ClassCastException here.
      FrameLayout content = (FrameLayout) rootView;

      return new TimePickerBinding((FrameLayout) rootView, timePickerContainer, tvTimePickerNegative,
          tvTimePickerPositive, tvTimePickerTitle, content);
    }
    // getResourceName maps the failed id to its package:id/name form. For example, a missing title
    // reports the tv_time_picker_title resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
