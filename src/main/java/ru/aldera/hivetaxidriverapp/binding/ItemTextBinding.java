/*
 * View binding for a layout that is a single TextView. bind casts the root and uses it as both
 * root and text, so there is no lookup and no missing-view error; any other root type fails with
 * ClassCastException.
 */
package ru.aldera.hivetaxidriverapp.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView text;

    private ItemTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public static ItemTextBinding bind(@NonNull View rootView) {
        TextView text = (TextView) rootView;
        return new ItemTextBinding((TextView) rootView, text);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
