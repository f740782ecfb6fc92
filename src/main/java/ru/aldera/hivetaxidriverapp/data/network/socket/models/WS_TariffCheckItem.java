/*
 * Maps one check item from the reply onto the tariff library's check-item interface, turning its
 * double amounts into BigDecimal and its type id into an ItemType.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.mobile.ITariffCheckItem;

import java.math.BigDecimal;

/**
 * One item of a check: an item type, or an option when optionId is set; its amount and units.
 */
public final class WS_TariffCheckItem implements ITariffCheckItem {

    @SerializedName("typeId") public int typeId;
    @SerializedName("optionId") public Long optionId;
    @SerializedName("value") public double value;
    @SerializedName("units") public double units;

    @Override
    public boolean isOption() {
        return optionId != null;
    }

    @Override
    public long getOptionId() {
        // Callers must check isOption() first, because a null optionId is unboxed here and throws
        // NullPointerException.
        return optionId;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.valueOf(typeId);
    }

    @Override
    public BigDecimal getValue() {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
        // its long binary expansion.
        return BigDecimal.valueOf(value);
    }

    @Override
    public BigDecimal getUnits() {
        return BigDecimal.valueOf(units);
    }
}
