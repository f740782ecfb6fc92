/*
 * The root object that Gson stores in preferences: a map under "arrayMapWindowPos" from app id, or
 * "home", to that app's window position.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;

public final class WindowPositions {

    @SerializedName("arrayMapWindowPos")
    private final ArrayMap<String, WindowPosition> positions;

    public WindowPositions(ArrayMap<String, WindowPosition> positions) {
        this.positions = positions;
    }

    public ArrayMap<String, WindowPosition> getPositions() {
        return this.positions;
    }
}
