/*
 * Immutable pair of two primitive longs, compared by value.
 */
package com.aldera.lib.tariff.functional;

import java.io.Serializable;

public final class TupleLL implements Serializable {

    public final long one;

    public final long two;

    public TupleLL(long one, long two) {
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

        TupleLL tupleLL = (TupleLL) o;

        return one == tupleLL.one && two == tupleLL.two;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves, the same as
        // Long.hashCode; for one = 1 and two = 2 the result is 31 * 1 + 2 = 33.
        int result = (int) (one ^ (one >>> 32));
        result = 31 * result + (int) (two ^ (two >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "TupleLL{" +
            "one=" + one +
            ", two=" + two +
            '}';
    }
}
