/*
 * View binding for a single-choice list row: a LinearLayoutCompat root with a required radio
 * button and a text view. getRootLayout and getRoot return the same root object, one typed as
 * LinearLayoutCompat and the other as a plain View.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ItemSingleChoiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final AppCompatRadioButton radioButton;
    @NonNull
    public final AppCompatTextView textView;

    private ItemSingleChoiceBinding(@NonNull LinearLayoutCompat rootView,
                                    @NonNull LinearLayoutCompat rootLayout,
                                    @NonNull AppCompatRadioButton rbItemSingleChoice,
                                    @NonNull AppCompatTextView tvItemSingleChoice) {
        this.rootView = rootView;
        this.radioButton = rbItemSingleChoice;
        this.textView = tvItemSingleChoice;
    }

    /**
     * The root is cast before any lookup, so a wrong root type fails with ClassCastException even
     * when both children exist. The radio button is checked before the text view, and a missing
     * one makes the error path name its id, e.g. a message ending in id/rb_item_single_choice.
     */
    @NonNull
    public static ItemSingleChoiceBinding bind(@NonNull View rootView) {
        LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;
        int id;
        missingId: {
        id = R.id.rb_item_single_choice;
        AppCompatRadioButton rbItemSingleChoice = rootView.findViewById(id);
        if (rbItemSingleChoice == null) {
            break missingId;
        }

        id = R.id.tv_item_single_choice;
        AppCompatTextView tvItemSingleChoice = rootView.findViewById(id);
        if (tvItemSingleChoice == null) {
            break missingId;
        }

        return new ItemSingleChoiceBinding(rootLayout, rootLayout, rbItemSingleChoice, tvItemSingleChoice);
    }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public LinearLayoutCompat getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
