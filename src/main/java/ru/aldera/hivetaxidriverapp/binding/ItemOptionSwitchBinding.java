/*
 * View binding for one option row: a ConstraintLayout root holding a required SwitchButton and a
 * title TextView, both found by id in bind.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.demo.R;

public final class ItemOptionSwitchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final SwitchButton optionSwitch;
    @NonNull
    public final TextView optionTitle;

    private ItemOptionSwitchBinding(@NonNull ConstraintLayout rootLayout, @NonNull SwitchButton swItemOption, @NonNull TextView tvItemOptionTitle) {
        this.rootLayout = rootLayout;
        this.optionSwitch = swItemOption;
        this.optionTitle = tvItemOptionTitle;
    }

    /**
     * The switch is looked up before the title, so if both are missing the error names
     * sw_item_option. The root is cast to ConstraintLayout without a check, so any other root type
     * fails with ClassCastException.
     */
    @NonNull
    public static ItemOptionSwitchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.sw_item_option;
        SwitchButton swItemOption = rootView.findViewById(id);
        if (swItemOption == null) {
            break missingId;
        }

        id = R.id.tv_item_option_title;
        TextView tvItemOptionTitle = rootView.findViewById(id);
        if (tvItemOptionTitle == null) {
            break missingId;
        }

        return new ItemOptionSwitchBinding((ConstraintLayout) rootView, swItemOption, tvItemOptionTitle);
    }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
