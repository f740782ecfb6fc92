/*
 * Gson-filled zone condition that serves its items through ITariffCondition. The zone id comes
 * from props.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.mobile.ITariffCondition;
import com.aldera.lib.tariff.mobile.ITariffItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tariff condition: the items and calculation type that apply inside one zone.
 */
public final class WS_GeometryConditions implements ITariffCondition {

    @SerializedName("props") public WS_GeometryProperties props;
    @SerializedName("items") public WS_TariffItemDTO[] items;
    @SerializedName("calcTypeId") public int calcTypeId;

    @Override
    public long geolocationId() {
        // Throws NullPointerException when the JSON has no props.
        return props.id;
    }

    @Override
    public List<ITariffItem> getItems() {
        // Builds a new list on every call, so callers can change it without touching items; a null
        // array gives an empty list.
        List<ITariffItem> list = new ArrayList<>();
        if (items != null) {
            Collections.addAll(list, items);
        }
        return list;
    }
}
