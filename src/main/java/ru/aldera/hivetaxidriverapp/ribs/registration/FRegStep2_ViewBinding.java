/*
 * Puts the fragment's views into its fields by id and sends clicks to its handler methods, with
 * one listener per clickable view. Each clickable view is also kept in a field here, so unbind can
 * detach its listener and drop the reference; views without a handler are only assigned. The
 * constructor runs on the inflated layout when ButterKnife.bind is called in onCreateView. unbind
 * may be called once. The description strings passed to Utils name the field or method in the
 * error raised when an id is missing from the layout.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class FRegStep2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as released.
     */
    private FRegStep2 target;
    /**
     * Each stored view gets a click listener below, and unbind detaches every one.
     */
    private View textRegNumView;
    private View activityImageFlagView;
    private View activityRegNumImageView;
    private View imageFlagView;
    private View sendButtonView;
    private View bodyTypesFrameView;
    private View brandsFrameView;
    private View colorsFrameView;
    private View modelsFrameView;
    private View blokEditClickView;
    private View regNumView;

    @UiThread
    public FRegStep2_ViewBinding(final FRegStep2 target, View source) {
        this.target = target;
        // activityKeyboardview has no handler, so no view is stored for it here.
        target.activityKeyboardview = Utils.findRequiredViewAsType(source, R.id.activity_keyboardview, "field 'activityKeyboardview'", LinearLayout.class);
        // findRequiredView throws if the id is absent from the layout, quoting this description.
        View view = Utils.findRequiredView(source, R.id.blok_edit_click, "field 'blokEditClick' and method 'setNewMask'");
        target.blokEditClick = Utils.castView(view, R.id.blok_edit_click, "field 'blokEditClick'", LinearLayout.class);
        this.blokEditClickView = view;
        // DebouncingOnClickListener ignores further clicks, on any listener of that type, until
        // the main thread has handled the pending one. This keeps a double tap from opening two
        // mask dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setNewMask();
            }
        });
        // Four views share setNewMask: this flag, the edit-click block, and the two activity
        // images below. Each one clears the number and reopens the mask dialog.
        view = Utils.findRequiredView(source, R.id.image_flag, "field 'image_flag' and method 'setNewMask'");
        target.image_flag = Utils.castView(view, R.id.image_flag, "field 'image_flag'", ImageView.class);
        this.imageFlagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setNewMask();
            }
        });
        target.stepTwoYear = Utils.findRequiredViewAsType(source, R.id.step_two_year, "field 'stepTwoYear'", Spinner.class);
        target.stepTwoBrands = Utils.findRequiredViewAsType(source, R.id.step_two_brands, "field 'stepTwoBrands'", TextView.class);
        target.stepTwoModels = Utils.findRequiredViewAsType(source, R.id.step_two_models, "field 'stepTwoModels'", TextView.class);
        target.stepTwoColors = Utils.findRequiredViewAsType(source, R.id.step_two_colors, "field 'stepTwoColors'", TextView.class);
        // A tap on the number field calls initEdit, which opens the mask dialog only when the
        // field is empty and no mask is set.
        view = Utils.findRequiredView(source, R.id.step_two_reg_num, "field 'stepTwoRegNum' and method 'initEdit'");
        target.stepTwoRegNum = Utils.castView(view, R.id.step_two_reg_num, "field 'stepTwoRegNum'", EditText.class);
        this.regNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.initEdit();
            }
        });
        target.stepTwoBodyTypes = Utils.findRequiredViewAsType(source, R.id.step_two_body_types, "field 'stepTwoBodyTypes'", TextView.class);
        // The field and the handler share the name sendStepTwoButton. The field is the Button, and
        // the method validates the step and moves on to step 3.
        view = Utils.findRequiredView(source, R.id.send_step_two_button, "field 'sendStepTwoButton' and method 'sendStepTwoButton'");
        target.sendStepTwoButton = Utils.castView(view, R.id.send_step_two_button, "field 'sendStepTwoButton'", Button.class);
        this.sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendStepTwoButton();
            }
        });
        target.stepTwoScroll = Utils.findRequiredViewAsType(source, R.id.step_two_scroll, "field 'stepTwoScroll'", ScrollView.class);
        // This click focuses the number field and scrolls to the bottom directly, instead of
        // calling a fragment method.
        view = Utils.findRequiredView(source, R.id.text_step_two_reg_num, "field 'textStepTwoRegNum' and method 'focusEdit'");
        target.textStepTwoRegNum = Utils.castView(view, R.id.text_step_two_reg_num, "field 'textStepTwoRegNum'", TextView.class);
        this.textRegNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stepTwoRegNum.requestFocus();
                target.scrollToBottom();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_image_flag, "field 'activityImageFlag' and method 'setNewMask'");
        target.activityImageFlag = Utils.castView(view, R.id.activity_image_flag, "field 'activityImageFlag'", ImageView.class);
        this.activityImageFlagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setNewMask();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_reg_num_image, "field 'activityRegNumImage' and method 'setNewMask'");
        target.activityRegNumImage = Utils.castView(view, R.id.activity_reg_num_image, "field 'activityRegNumImage'", ImageView.class);
        this.activityRegNumImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setNewMask();
            }
        });
        // The frames are click targets only, not fields, so only the view holding the listener is
        // stored. Each frame opens its list through openStep, and the models frame first requires
        // a brand.
        view = Utils.findRequiredView(source, R.id.step_two_brands_frame, "method 'onStepTwoBrandsFrame'");
        this.brandsFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStepTwoBrandsFrame();
            }
        });
        view = Utils.findRequiredView(source, R.id.step_two_models_frame, "method 'onStepTwoModelsFrame'");
        this.modelsFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStepTwoModelsFrame();
            }
        });
        view = Utils.findRequiredView(source, R.id.step_two_colors_frame, "method 'onStepTwoColorsFrame'");
        this.colorsFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStepTwoColorsFrame();
            }
        });
        view = Utils.findRequiredView(source, R.id.step_two_body_types_frame, "method 'onStepTwoBodyTypesFrame'");
        this.bodyTypesFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStepTwoBodyTypesFrame();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local first, because the field is cleared before the views are released.
        FRegStep2 target = this.target;
        // A second call finds null here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this, handlers in FRegStep2 that read these fields would see null.
        target.activityKeyboardview = null;
        target.blokEditClick = null;
        target.image_flag = null;
        target.stepTwoYear = null;
        target.stepTwoBrands = null;
        target.stepTwoModels = null;
        target.stepTwoColors = null;
        target.stepTwoRegNum = null;
        target.stepTwoBodyTypes = null;
        target.sendStepTwoButton = null;
        target.stepTwoScroll = null;
        target.textStepTwoRegNum = null;
        target.activityImageFlag = null;
        target.activityRegNumImage = null;
        // Each listener is removed before its reference is dropped, so the view no longer calls
        // back into the fragment.
        this.blokEditClickView.setOnClickListener(null);
        this.blokEditClickView = null;
        this.imageFlagView.setOnClickListener(null);
        this.imageFlagView = null;
        this.regNumView.setOnClickListener(null);
        this.regNumView = null;
        this.sendButtonView.setOnClickListener(null);
        this.sendButtonView = null;
        this.textRegNumView.setOnClickListener(null);
        this.textRegNumView = null;
        this.activityImageFlagView.setOnClickListener(null);
        this.activityImageFlagView = null;
        this.activityRegNumImageView.setOnClickListener(null);
        this.activityRegNumImageView = null;
        this.brandsFrameView.setOnClickListener(null);
        this.brandsFrameView = null;
        this.modelsFrameView.setOnClickListener(null);
        this.modelsFrameView = null;
        this.colorsFrameView.setOnClickListener(null);
        this.colorsFrameView = null;
        this.bodyTypesFrameView.setOnClickListener(null);
        this.bodyTypesFrameView = null;
    }
}
