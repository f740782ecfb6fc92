/*
 * Adapts a tariff item from the reply to the library's ITariffItem, so pricing always gets a list
 * of tiers. The list comes from intervals when they are present; otherwise it is one tier built
 * from fixed. Float thresholds and values become BigDecimal through their decimal string.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.mobile.ITariffItem;
import com.aldera.lib.tariff.mobile.ITariffItemInterval;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tariff item (see ItemType for the type ids): a single value in fixed, or tiers in intervals.
 */
public final class WS_TariffItemDTO implements ITariffItem {

    @SerializedName("typeId") public int typeId;
    @SerializedName("fixed") public Float fixed;
    @SerializedName("intervals") public Interval[] intervals;

    public float getFixed() {
        // A missing fixed reads as 0, so an item with neither fixed nor intervals yields one tier
        // of value 0.
        return fixed != null ? fixed : 0f;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.valueOf(typeId);
    }

    /**
     * An item without tiers is one tier from 0 holding its fixed value.
     */
    @Override
    public List<ITariffItemInterval> getIntervals() {
        if (intervals == null || intervals.length == 0) {
            // threshold keeps its default of 0, so fixed 150 with no intervals gives a single tier
            // {threshold 0, value 150}.
            Interval single = new Interval();
            single.value = getFixed();
            return Collections.<ITariffItemInterval>singletonList(single);
        }
        List<ITariffItemInterval> list = new ArrayList<>();
        // The list is new on each call, but it holds the same Interval objects as the array.
        Collections.addAll(list, intervals);
        return list;
    }

    public static final class Interval implements ITariffItemInterval {
        @SerializedName("threshold") public float threshold;
        @SerializedName("value") public float value;

        @Override
        public BigDecimal getThreshold() {
            // Going through Float.toString keeps the float's short decimal form: 0.1f gives 0.1,
            // where new BigDecimal(0.1f) would give 0.100000001490116119384765625.
            return new BigDecimal(Float.toString(threshold));
        }

        @Override
        public BigDecimal getValue() {
            return new BigDecimal(Float.toString(value));
        }
    }
}
