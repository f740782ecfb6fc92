package com.aldera.lib.tariff.mobile;

import java.math.BigDecimal;

/**
 * One tier of an item: the value applies from the threshold on.
 */
public interface ITariffItemInterval {

    BigDecimal getThreshold();

    BigDecimal getValue();
}
