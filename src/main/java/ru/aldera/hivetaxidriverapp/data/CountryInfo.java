/*
 * Holds a country's name, code and flag drawable in final fields, set once by the constructor.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.graphics.drawable.Drawable;

public final class CountryInfo {
    public final String name;
    public final String code;
    public final Drawable flag;

    public CountryInfo(String name, String code, Drawable flag) {
        this.name = name;
        this.code = code;
        this.flag = flag;
    }
}
