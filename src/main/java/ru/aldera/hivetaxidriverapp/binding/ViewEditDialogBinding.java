/*
 * Binds an edit dialog layout made of a text field, a title, an error line and OK and cancel
 * labels inside a FrameLayout root. bind finds the field first, then the four labels, and returns
 * a holder with direct references; if any is missing, it throws with the first missing ID. The
 * root is exposed twice, as getRoot() and as flContainer.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ViewEditDialogBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatEditText etViewEditDialogField;

    /**
     * Always the same object as rootView, since the constructor is private and bind hands the cast
     * root to both parameters.
     */
    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final AppCompatTextView tvViewEditDialogCancel;

    @NonNull
    public final AppCompatTextView tvViewEditDialogError;

    @NonNull
    public final AppCompatTextView tvViewEditDialogOk;

    @NonNull
    public final AppCompatTextView tvViewEditDialogTitle;

    private ViewEditDialogBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText etViewEditDialogField, @NonNull FrameLayout flContainer, @NonNull AppCompatTextView tvViewEditDialogCancel, @NonNull AppCompatTextView tvViewEditDialogError, @NonNull AppCompatTextView tvViewEditDialogOk, @NonNull AppCompatTextView tvViewEditDialogTitle) {
        this.rootView = rootView;
        this.etViewEditDialogField = etViewEditDialogField;
        this.flContainer = flContainer;
        this.tvViewEditDialogCancel = tvViewEditDialogCancel;
        this.tvViewEditDialogError = tvViewEditDialogError;
        this.tvViewEditDialogOk = tvViewEditDialogOk;
        this.tvViewEditDialogTitle = tvViewEditDialogTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewEditDialogBinding bind(@NonNull View view) {
        // i starts at the field's ID and is reassigned before every later lookup, so the thrown
        // message reflects whichever view was missing first; a missing OK label yields
        // tv_view_edit_dialog_ok.
        int i = R.id.et_view_edit_dialog_field;
        AppCompatEditText appCompatEditText = (AppCompatEditText) view.findViewById(R.id.et_view_edit_dialog_field);
        if (appCompatEditText != null) {
            // Unlike the other bindings here, the root is cast right after the field is found, so
            // a root that is not a FrameLayout throws ClassCastException before any label is
            // checked.
            FrameLayout frameLayout = (FrameLayout) view;
            i = R.id.tv_view_edit_dialog_cancel;
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tv_view_edit_dialog_cancel);
            if (appCompatTextView != null) {
                i = R.id.tv_view_edit_dialog_error;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(R.id.tv_view_edit_dialog_error);
                if (appCompatTextView2 != null) {
                    i = R.id.tv_view_edit_dialog_ok;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) view.findViewById(R.id.tv_view_edit_dialog_ok);
                    if (appCompatTextView3 != null) {
                        i = R.id.tv_view_edit_dialog_title;
                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) view.findViewById(R.id.tv_view_edit_dialog_title);
                        if (appCompatTextView4 != null) {
                            return new ViewEditDialogBinding(frameLayout, appCompatEditText, frameLayout, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the remembered ID
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
