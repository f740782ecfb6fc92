/*
 * Tracks a remaining free-time allowance and applies it to track inputs in sequence, returning the
 * next inclusion state and the inputs to emit. Both data and idle inputs consume time through
 * accountTime. Other inputs pass through, and an incoming end marker or a non-positive allowance
 * ends the inclusion. When the allowance runs out inside an input, the input is split by the ratio
 * of remaining time to its duration, an EndOfInclusionTrackInput marker is placed between the
 * parts, and the state becomes InclusionEmpty. Free distance is always zero.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.Decomposable;
import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.EndOfInclusionTrackInput;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.TrackDataInput;
import com.aldera.lib.tariff.TrackIdleInput;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class InclusionTimeOnly implements TaximeterInclusion {
    private final long freeTime;

    InclusionTimeOnly(final long freeTime) {
        this.freeTime = freeTime;
    }

    /**
     * value and decomposable are the same input, passed twice so that the whole input can be
     * emitted as a TrackInput while the split keeps its concrete type V.
     */
    private <V extends TrackInput> Tuple<TaximeterInclusion, List<TrackInput>> accountTime(
            final long duration, final TrackInput value, final Decomposable<V> decomposable) {
        final TaximeterInclusion inclusion;
        final List<TrackInput> output = new ArrayList<TrackInput>();

        // Example: with 300 free, an input of 120 leaves 180 and a new InclusionTimeOnly(180). An
        // input of 300 leaves zero, and the marker follows the input.
        final long accounted = freeTime - duration;

        if (accounted > 0) {
            output.add(value);
            inclusion = new InclusionTimeOnly(accounted);
        } else if (accounted == 0) {
            output.add(value);
            output.add(EndOfInclusionTrackInput.getInstance());
            inclusion = InclusionEmpty.getInstance();
        } else {
            // Overshoot, such as 300 free against 400, gives a ratio of 0.75 rounded by
            // Defaults.mathContext, with the first part inside the allowance. duration cannot be
            // zero here because it exceeds a positive allowance.
            final Tuple<V, V> converted =
                    decomposable.decompose(
                            new BigDecimal(freeTime)
                                    .divide(new BigDecimal(duration), Defaults.mathContext));
            output.add(converted.one);
            output.add(EndOfInclusionTrackInput.getInstance());
            output.add(converted.two);
            inclusion = InclusionEmpty.getInstance();
        }

        return Tuple.create(inclusion, output);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final InclusionTimeOnly that = (InclusionTimeOnly) o;

        return getFreeTime() == that.getFreeTime();
    }

    @Override
    public long getFreeDistance() {
        return 0;
    }

    @Override
    public long getFreeTime() {
        return freeTime;
    }

    @Override
    public int hashCode() {
        return (int) (getFreeTime() ^ (getFreeTime() >>> 32));
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String toString() {
        return "InclusionTimeOnly{"
                + "freeTime=" + freeTime
                + '}';
    }

    @Override
    public Tuple<TaximeterInclusion, List<TrackInput>> apply(final TrackInput value) {
        final Tuple<TaximeterInclusion, List<TrackInput>> result;

        // The marker goes ahead of the input, so everything from this input on falls outside the
        // inclusion.
        if (freeTime <= 0 || value instanceof EndOfInclusionTrackInput) {
            result =
                    Tuple.create(
                            InclusionEmpty.getInstance(),
                            Arrays.asList(
                                    EndOfInclusionTrackInput.getInstance(),
                                    value));
        } else if (value instanceof TrackDataInput) {
            final TrackDataInput in = (TrackDataInput) value;
            result = accountTime(in.getDurationTotal(), in, in);
        } else if (value instanceof TrackIdleInput) {
            final TrackIdleInput in = (TrackIdleInput) value;
            result = accountTime(in.getDurationTotal(), in, in);
        } else {
            result = Tuple.create(this, Collections.<TrackInput>singletonList(value));
        }

        return result;
    }
}
