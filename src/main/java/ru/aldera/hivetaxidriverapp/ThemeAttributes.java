/*
 * Lists two theme attribute ids in a fixed order: progress background color first, then progress
 * fill color.
 */
package ru.aldera.hivetaxidriverapp;

import ru.aldera.hivetaxidriverapp.demo.R;

/** Attribute resource ids.
 */
public final class ThemeAttributes {
    public static final int[] THEME_ATTRS = new int[] {
            R.attr.progress_background_color,
            R.attr.progress_fill_color
    };
}
