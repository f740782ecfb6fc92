package ru.aldera.hivetaxidriverapp;

/** Attribute resource ids.
 */
public final class ThemeAttributes {
    /**
     * Attribute resource ids, kept as raw integer values.
     */
    public static final int[] THEME_ATTRS = new int[] {
            2130969371,
            2130969374
    };
}
