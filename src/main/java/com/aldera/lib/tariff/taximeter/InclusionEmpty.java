/*
 * Represents an inclusion with no allowance left. It is a singleton that reports zero free
 * distance and time, reports itself as empty, and passes each track input through unchanged while
 * keeping itself as the next state. The other inclusion kinds switch to it once their allowance is
 * consumed.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.functional.Tuple;

import java.util.Collections;
import java.util.List;

final class InclusionEmpty implements TaximeterInclusion {
    private static final TaximeterInclusion instance = new InclusionEmpty();
    /**
     * The constant 1 serves as the hash code, so every instance hashes alike, which matches equals
     * treating any InclusionEmpty as equal.
     */
    private final int marker;

    public static TaximeterInclusion getInstance() {
        return instance;
    }

    private InclusionEmpty() {
        marker = 1;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        return (o instanceof InclusionEmpty);
    }

    @Override
    public long getFreeDistance() {
        return 0;
    }

    @Override
    public long getFreeTime() {
        return 0;
    }

    @Override
    public int hashCode() {
        return marker;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public String toString() {
        return "InclusionEmpty{}";
    }

    @Override
    public Tuple<TaximeterInclusion, List<TrackInput>> apply(final TrackInput value) {
        return Tuple.create(this, Collections.singletonList(value));
    }
}
