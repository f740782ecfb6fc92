/*
 * Single-argument boolean test, as used by Predicates.invert and Defaults.Predicates.
 */
package com.aldera.lib.tariff.functional;

public interface Predicate<V> {
    boolean test(V value);
}
