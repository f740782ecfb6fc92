/*
 * Shows a list of strings in one TextView layout, giving row 0 a fixed colour and zero padding
 * while every other row gets the colour and padding the layout had when it was inflated. getView
 * reads those defaults from each newly inflated view into fields shared across rows, then
 * reapplies them to non-zero rows.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class HeaderColorAdapter extends ArrayAdapter<String> {

    /**
     * This is the layout inflated for each new row; its root must be a TextView, because getView
     * casts it.
     */
    private int layoutRes;
    private final int firstItemColor;
    private ColorStateList defaultTextColors;
    private int[] defaultPadding;

    public HeaderColorAdapter(Context context, int layoutRes, ArrayList<String> items, int firstItemColor) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
        this.firstItemColor = firstItemColor;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The defaults are read here, before any styling is applied, so they hold the layout's own
        // values; the else branch below depends on these fields having been filled by an earlier
        // inflation.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), layoutRes, null);
            TextView fresh = (TextView) convertView;
            defaultTextColors = fresh.getTextColors();
            defaultPadding = new int[] {fresh.getPaddingLeft(), fresh.getPaddingTop(),
                    fresh.getPaddingRight(), fresh.getPaddingBottom()};
        }
        TextView view = (TextView) convertView;
        view.setText(getItem(position));
        // Only row 0 gets the colour and padding. Other rows get the layout's own colour and padding.
        if (position == 0) {
            view.setTextColor(firstItemColor);
            view.setPadding(0, 0, 0, 0);
        } else {
            // The reset is needed because a reused view may last have shown row 0, with its colour
            // and zero padding.
            view.setTextColor(defaultTextColors);
            view.setPadding(defaultPadding[0], defaultPadding[1], defaultPadding[2], defaultPadding[3]);
        }
        return convertView;
    }
}
