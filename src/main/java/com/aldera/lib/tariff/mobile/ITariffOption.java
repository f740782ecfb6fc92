package com.aldera.lib.tariff.mobile;

import java.math.BigDecimal;

public interface ITariffOption {

    long getOptionId();

    String getName();

    /**
     * True when the value is a percent of the fare, false when it is an amount.
     */
    boolean isPercent();

    BigDecimal getValue();
}
