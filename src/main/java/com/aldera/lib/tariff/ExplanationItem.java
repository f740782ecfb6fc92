package com.aldera.lib.tariff;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of a fare: its amount (money), the units it covers and its type.
 */
public interface ExplanationItem extends Serializable {
    BigDecimal getAmount();

    BigDecimal getUnit();

    ItemType getType();
}
