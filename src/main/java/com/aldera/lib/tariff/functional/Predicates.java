/*
 * Helpers over Predicate: invert wraps a predicate so that each test returns the opposite of the
 * wrapped predicate's answer, evaluated anew on each call.
 */
package com.aldera.lib.tariff.functional;

public final class Predicates {

    private Predicates() {
        // not instantiable
    }

    public static <V> Predicate<V> invert(final Predicate<V> predicate) {
        return new Predicate<V>() {
            @Override
            public boolean test(V value) {
                return !predicate.test(value);
            }
        };
    }
}
