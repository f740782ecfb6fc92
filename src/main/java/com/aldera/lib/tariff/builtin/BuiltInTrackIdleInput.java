package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.AbstractTrackInput;
import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.TrackIdleInput;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;

/**
 * Represents info about duration corresponding to track part.
 */
public class BuiltInTrackIdleInput extends AbstractTrackInput implements TrackIdleInput {
    private final long durationTotal;

    private BuiltInTrackIdleInput(long durationTotal) {
        super("idle");
        this.durationTotal = durationTotal;
    }

    public static TrackIdleInput create(long durationTotal) {
        if (durationTotal < 0) {
            throw new IllegalArgumentException("Duration may take only non negative values");
        }
        return new BuiltInTrackIdleInput(durationTotal);
    }

    /**
     * The sum goes through create(), so a negative result from long overflow is rejected instead
     * of stored.
     */
    @Override
    public TrackIdleInput add(TrackIdleInput that) {
        long newDuration = getDurationTotal() + that.getDurationTotal();
        return create(newDuration);
    }

    /**
     * longValue() truncates the fraction. The remainder goes to the second part: 7 with part 0.5
     * gives 3 and 4.
     * The factor is not checked here; a negative factor or one above 1 makes create() throw for
     * one of the parts.
     */
    @Override
    public Tuple<TrackIdleInput, TrackIdleInput> decompose(BigDecimal part) {
        //noinspection NumericCastThatLosesPrecision
        long duration = new BigDecimal(getDurationTotal()).multiply(part, Defaults.mathContext).longValue();
        TrackIdleInput part1 = create(duration);
        TrackIdleInput part2 = create(getDurationTotal() - part1.getDurationTotal());
        return Tuple.create(part1, part2);
    }

    @Override
    public boolean isEmpty() {
        return durationTotal == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BuiltInTrackIdleInput that = (BuiltInTrackIdleInput) o;

        return getDurationTotal() == that.getDurationTotal();

    }

    @Override
    public int hashCode() {
        return (int) (getDurationTotal() ^ (getDurationTotal() >>> 32));
    }

    @Override
    public String toString() {
        return "BuiltInTrackIdleInput{" +
                "durationTotal=" + durationTotal +
                '}';
    }

    @Override
    public long getDurationTotal() {
        return durationTotal;
    }
}
