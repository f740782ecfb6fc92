/*
 * A tariff item made of a type and a list of value intervals, with static helpers in the nested
 * This class.
 */
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.ItemType;

import java.math.BigDecimal;
import java.util.List;

public interface ITariffItem {

    ItemType getItemType();

    List<ITariffItemInterval> getIntervals();

    class This {

        private This() {
        }

        static BigDecimal getValue(ITariffItem item) {
            // Only the first interval's value is read, and an empty interval list makes get(0)
            // fail.
            return item.getIntervals().get(0).getValue();
        }

        static boolean isTravelProperty(ITariffItem item) {
            ItemType itemType = item.getItemType();
            return itemType.equals(ItemType.TRAVEL_DISTANCE_UNIT_COST)
                    || itemType.equals(ItemType.TRAVEL_TIME_UNIT_COST);
        }
    }
}
