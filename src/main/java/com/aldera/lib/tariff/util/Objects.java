/*
 * Inline null check: it throws NullPointerException with the caller's message, otherwise it
 * returns the value.
 */
package com.aldera.lib.tariff.util;

public final class Objects {

    private Objects() {
        // not instantiable
    }

    public static <T> T requireNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
