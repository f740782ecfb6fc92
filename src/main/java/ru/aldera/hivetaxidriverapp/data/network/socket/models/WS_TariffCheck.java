package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.mobile.ITariffCheckItem;
import com.aldera.lib.tariff.mobile.ITariffCheckLike;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The server's calculation of an order: its total and the priced items.
 */
public final class WS_TariffCheck implements ITariffCheckLike {

    @SerializedName("total") public Float total;
    @SerializedName("complete") public boolean complete;
    @SerializedName("details") public WS_TariffCheckItem[] details;

    public boolean isComplete() {
        return complete;
    }

    /**
     * The first item (not option) of the type, or null.
     */
    public WS_TariffCheckItem findItem(int typeId) {
        if (details != null) {
            for (WS_TariffCheckItem item : details) {
                if (!item.isOption() && item.typeId == typeId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Units of the item of the type, 0 when there is none.
     */
    public float getItemUnits(int typeId) {
        WS_TariffCheckItem item = findItem(typeId);
        return item != null ? (float) item.units : 0f;
    }

    @Override
    public List<ITariffCheckItem> getDetails() {
        List<ITariffCheckItem> list = new ArrayList<>();
        if (details != null) {
            Collections.addAll(list, details);
        }
        return list;
    }
}
