/*
 * Wraps an inflated date picker layout. bind looks up its required child views by ID under a given
 * root and stops at the first one that is absent; otherwise it returns an object holding direct
 * references, so callers skip repeated lookups. The root serves as both getRoot() and flContainer.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class DatePickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout dateOfBirthDatePickerContainer;

    @NonNull
    public final TextView datePickerCancel;

    @NonNull
    public final TextView datePickerOk;

    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final FrameLayout flContainer;

    private DatePickerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout dateOfBirthDatePickerContainer, @NonNull TextView datePickerCancel, @NonNull TextView datePickerOk, @NonNull FrameLayout flContainer) {
        this.rootView = rootView;
        this.dateOfBirthDatePickerContainer = dateOfBirthDatePickerContainer;
        this.datePickerCancel = datePickerCancel;
        this.datePickerOk = datePickerOk;
        this.flContainer = flContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DatePickerBinding bind(@NonNull View view) {
        // i tracks the ID currently being looked up, so the exception below names the first
        // missing view; a missing cancel label, for instance, leaves i at
        // R.id.tv_date_picker_negative.
        int i = R.id.date_picker_container;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.date_picker_container);
        if (frameLayout != null) {
            i = R.id.tv_date_picker_negative;
            TextView textView = (TextView) view.findViewById(R.id.tv_date_picker_negative);
            if (textView != null) {
                i = R.id.tv_date_picker_positive;
                TextView textView2 = (TextView) view.findViewById(R.id.tv_date_picker_positive);
                if (textView2 != null) {
                    // Throws ClassCastException if the root passed in is not a FrameLayout.
                    FrameLayout frameLayout2 = (FrameLayout) view;
                    return new DatePickerBinding(frameLayout2, frameLayout, textView, textView2, frameLayout2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
