package com.aldera.lib.tariff;

import java.util.NoSuchElementException;

/**
 * Pricing kind of a tariff: a fixed price, the taximeter, or the larger of the two.
 */
public enum TariffType {
    FIX(1),
    TAXIMETER(2),
    MAX(3);

    public final int id;

    TariffType(int id) {
        this.id = id;
    }

    public static TariffType valueOf(int id) {
        for (TariffType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        throw new NoSuchElementException();
    }
}
