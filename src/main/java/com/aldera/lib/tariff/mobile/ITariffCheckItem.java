package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.ItemType;

import java.math.BigDecimal;

public interface ITariffCheckItem {

    /**
     * Option items carry an option id instead of an item type.
     */
    boolean isOption();

    long getOptionId();

    ItemType getItemType();

    BigDecimal getValue();

    BigDecimal getUnits();
}
