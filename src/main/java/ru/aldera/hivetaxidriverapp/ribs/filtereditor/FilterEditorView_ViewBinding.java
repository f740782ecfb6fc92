/*
 * Connects a FilterEditorView to its inflated layout. The constructor looks up three text views
 * and two switches and stores them in the view's fields. It then attaches debounced click
 * listeners to four buttons, each of which calls one handler on the view. unbind reverses all of
 * this and may run only once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.filtereditor;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FilterEditorView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private FilterEditorView target;

  /**
   * The button views are kept only so unbind can detach their listeners; FilterEditorView never
   * receives these references.
   */
  private View nameEditButton;

  private View minCostEditButton;

  private View pickupDistanceEditButton;

  private View saveButton;

  @UiThread
  public FilterEditorView_ViewBinding(final FilterEditorView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has
    // another type, so the layout must contain every one of these ids.
    target.dialogTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_radar_editor_dialog_title, "field 'dialogTitleTextView'", AppCompatTextView.class);
    target.costTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_radar_editor_template_cost_value, "field 'costTextView'", AppCompatTextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_radar_editor_template_name_value, "field 'nameTextView'", AppCompatTextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_view_radar_editor_template_pickup_distance_value, "field 'distanceTextView'", AppCompatTextView.class);
    target.minCostSwitch = Utils.findRequiredViewAsType(source, R.id.sb_view_radar_editor_template_min_cost, "field 'minCostSwitch'", SwitchButton.class);
    target.distanceSwitch = Utils.findRequiredViewAsType(source, R.id.sb_view_radar_editor_template_pickup_distance, "field 'distanceSwitch'", SwitchButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_view_radar_editor_template_name_edit, "method 'onEditTemplateNameClick'");
    nameEditButton = view;
    // The debouncing listener ignores further clicks until the reset it posts to the main thread
    // has run, so a fast double tap reaches onEditTemplateNameClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTemplateNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_view_radar_editor_template_min_cost_edit, "method 'onEditMinCostClick'");
    minCostEditButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditMinCostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_view_radar_editor_template_pickup_distance_edit, "method 'onEditPickupDistanceClick'");
    pickupDistanceEditButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPickupDistanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_radar_editor_save, "method 'onSaveButtonClick'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    FilterEditorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail at the check above instead
    // of touching views already released.
    this.target = null;

    target.dialogTitleTextView = null;
    target.costTextView = null;
    target.nameTextView = null;
    target.distanceTextView = null;
    target.minCostSwitch = null;
    target.distanceSwitch = null;

    // Removing the listeners stops a late click from calling a handler on a view whose bound
    // fields are now null.
    nameEditButton.setOnClickListener(null);
    nameEditButton = null;
    minCostEditButton.setOnClickListener(null);
    minCostEditButton = null;
    pickupDistanceEditButton.setOnClickListener(null);
    pickupDistanceEditButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
