package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.Value;

import java.io.Serializable;

/**
 * A priced order option: its name and its value against the fare.
 */
final class TaximeterOption implements Serializable {
    private final String name;
    private final Value value;

    TaximeterOption(String name, Value value) {
        this.name = name;
        this.value = value;
    }

    String getName() {
        return name;
    }

    Value getValue() {
        return value;
    }
}
