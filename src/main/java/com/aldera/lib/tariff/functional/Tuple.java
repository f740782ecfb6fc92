/*
 * Immutable pair of two non-null values, with equality and hash built from both.
 */
package com.aldera.lib.tariff.functional;

import java.io.Serializable;

public final class Tuple<F, S> implements Serializable {

    public final F one;

    public final S two;

    public Tuple(F one, S two) {
        // Rejecting null here lets equals and hashCode call methods on both fields without checks.
        if (one == null || two == null) {
            throw new NullPointerException("'null' values are not acceptable");
        }

        this.one = one;
        this.two = two;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Tuple tuple = (Tuple) o;

        return one.equals(tuple.one) && two.equals(tuple.two);
    }

    @Override
    public int hashCode() {
        int result = one.hashCode();
        // Standard 31-multiplier combination: if one hashes to 1 and two to 2, the result is 31 *
        // 1 + 2 = 33.
        result = 31 * result + two.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Tuple{" +
            "one=" + one +
            ", two=" + two +
            '}';
    }

    public static <FF, SS> Tuple<FF, SS> create(FF one, SS two) {
        return new Tuple<>(one, two);
    }
}
