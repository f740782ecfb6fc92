/*
 * The screen offset of the floating window for one app key, stored in JSON as mParamsX and
 * mParamsY.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import com.google.gson.annotations.SerializedName;

public final class WindowPosition {

    @SerializedName("mParamsX")
    int posX;

    @SerializedName("mParamsY")
    int posY;

    WindowPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }
}
