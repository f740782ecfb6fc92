package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;

/**
 * Splits into two parts, the first holding the given share (0..1) of the whole.
 */
public interface Decomposable<V> {
    Tuple<V, V> decompose(BigDecimal part);
}
