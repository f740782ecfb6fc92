/*
 * Tracks a free-time and a free-distance allowance together, and the inclusion ends as soon as
 * either one is used up. apply takes one track input and returns the next state plus the inputs to
 * emit. Data inputs reduce both budgets, idle inputs reduce only time, an incoming end marker or a
 * spent budget ends the inclusion, and other inputs pass through. When a budget runs out inside an
 * input, that input is split where the budget is reached and an EndOfInclusionTrackInput marker is
 * inserted between the parts, after which the state is InclusionEmpty.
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

final class InclusionMixed implements TaximeterInclusion {
    private final long freeTime;
    private final long freeDistance;

    InclusionMixed(final long freeTime, final long freeDistance) {
        this.freeTime = freeTime;
        this.freeDistance = freeDistance;
    }

    /**
     * Receives the distance left after a data input, once the time budget is known to outlast that
     * input. Zero means the distance ends exactly at the input's end, so the marker follows it. A
     * negative value means the input is split.
     */
    private Tuple<TaximeterInclusion, List<TrackInput>> accountDistanceOnly(
            final long accounted, final TrackDataInput in) {
        final TaximeterInclusion inclusion;
        final List<TrackInput> output = new ArrayList<TrackInput>();

        if (accounted > 0) {
            output.add(in);
            inclusion = new InclusionMixed(freeTime - in.getDurationTotal(), accounted);
        } else if (accounted == 0) {
            output.add(in);
            output.add(EndOfInclusionTrackInput.getInstance());
            inclusion = InclusionEmpty.getInstance();
        } else {
            // The split ratio is free distance over input distance: 300 free of 1200 travelled
            // gives 0.25. The input distance is positive here because it exceeds a positive
            // budget.
            final Tuple<TrackDataInput, TrackDataInput> pair =
                    in.decompose(
                            new BigDecimal(freeDistance)
                                    .divide(new BigDecimal(in.getDistanceTotal()),
                                            Defaults.mathContext));
            output.add(pair.one);
            output.add(EndOfInclusionTrackInput.getInstance());
            output.add(pair.two);
            inclusion = InclusionEmpty.getInstance();
        }

        return Tuple.create(inclusion, output);
    }

    /**
     * Shared by data and idle inputs. duration is the time the input consumes, and decomposable is
     * the same input seen as splittable, so the split halves keep the input's own type V. When
     * time remains, the distance budget carries over unchanged.
     */
    private <V extends TrackInput> Tuple<TaximeterInclusion, List<TrackInput>> accountTimeOnly(
            final long duration, final TrackInput value, final Decomposable<V> decomposable) {
        final TaximeterInclusion inclusion;
        final List<TrackInput> output = new ArrayList<TrackInput>();

        final long accounted = freeTime - duration;

        if (accounted > 0) {
            output.add(value);
            inclusion = new InclusionMixed(accounted, freeDistance);
        } else if (accounted == 0) {
            output.add(value);
            output.add(EndOfInclusionTrackInput.getInstance());
            inclusion = InclusionEmpty.getInstance();
        } else {
            // Example: 60 free of 240 consumed gives a ratio of 0.25, rounded by
            // Defaults.mathContext. duration is positive because it exceeds a positive freeTime.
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

        final InclusionMixed that = (InclusionMixed) o;

        if (getFreeTime() != that.getFreeTime()) {
            return false;
        }

        return getFreeDistance() == that.getFreeDistance();
    }

    @Override
    public long getFreeDistance() {
        return freeDistance;
    }

    @Override
    public long getFreeTime() {
        return freeTime;
    }

    @Override
    public int hashCode() {
        // Combines both folded longs with the multiplier 31, using the same two fields that equals
        // compares.
        return 31 * (int) (getFreeTime() ^ (getFreeTime() >>> 32)) +
                (int) (getFreeDistance() ^ (getFreeDistance() >>> 32));
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String toString() {
        return "InclusionMixed{"
                + "freeTime=" + freeTime
                + ", freeDistance=" + freeDistance
                + '}';
    }

    @Override
    public Tuple<TaximeterInclusion, List<TrackInput>> apply(final TrackInput value) {
        final Tuple<TaximeterInclusion, List<TrackInput>> result;

        // Either budget at zero or below ends the inclusion at once, with the marker emitted ahead
        // of the input.
        if (freeTime <= 0 || freeDistance <= 0 || value instanceof EndOfInclusionTrackInput) {
            result =
                    Tuple.create(
                            InclusionEmpty.getInstance(),
                            Arrays.asList(
                                    EndOfInclusionTrackInput.getInstance(),
                                    value));
        } else if (value instanceof TrackDataInput) {
            final TrackDataInput in = (TrackDataInput) value;
            final long timeAccounted = freeTime - in.getDurationTotal();
            final long distanceAccounted = freeDistance - in.getDistanceTotal();

            // Time is checked first, so an input that exhausts both budgets is split by the time
            // ratio. Example: with 100 s and 500 m free, an input of 200 s and 2000 m splits at
            // 0.5, not at the distance ratio of 0.25.
            if (timeAccounted <= 0) {
                result = accountTimeOnly(in.getDurationTotal(), in, in);
            } else if (distanceAccounted <= 0) {
                result = accountDistanceOnly(distanceAccounted, in);
            } else {
                // Both budgets survive. For example, 600 s and 5000 m free against an input of 120
                // s and 1000 m leaves 480 s and 4000 m, and the input passes whole.
                result =
                        Tuple.create(
                                (TaximeterInclusion) new InclusionMixed(timeAccounted, distanceAccounted),
                                (List<TrackInput>) Collections.<TrackInput>singletonList(in));
            }
        } else if (value instanceof TrackIdleInput) {
            final TrackIdleInput in = (TrackIdleInput) value;
            // Idle input consumes time only.
            result = accountTimeOnly(in.getDurationTotal(), in, in);
        } else {
            // Other input kinds pass through and keep this inclusion, as in the single-budget
            // inclusions.
            result = Tuple.create(this, Collections.<TrackInput>singletonList(value));
        }

        return result;
    }
}
