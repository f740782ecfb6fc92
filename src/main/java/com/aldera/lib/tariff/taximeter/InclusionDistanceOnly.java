/*
 * Tracks a remaining free-distance allowance and applies it to track inputs one at a time,
 * returning the next inclusion state together with the inputs to emit. Each data input's distance
 * is subtracted from the allowance. While some allowance remains, a new instance with the smaller
 * allowance is returned. Once it is used up, the state becomes InclusionEmpty and an
 * EndOfInclusionTrackInput marker is placed where the allowance ran out. Free time is always zero
 * for this kind.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.EndOfInclusionTrackInput;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.TrackDataInput;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class InclusionDistanceOnly implements TaximeterInclusion {
    private final long freeDistance;

    InclusionDistanceOnly(final long freeDistance) {
        this.freeDistance = freeDistance;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final InclusionDistanceOnly that = (InclusionDistanceOnly) o;

        return getFreeDistance() == that.getFreeDistance();
    }

    @Override
    public long getFreeDistance() {
        return freeDistance;
    }

    @Override
    public long getFreeTime() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the long into the low ones, so equal allowances hash alike, as
        // equals requires.
        return (int) (getFreeDistance() ^ (getFreeDistance() >>> 32));
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String toString() {
        return "InclusionDistanceOnly{"
                + "freeDistance=" + freeDistance
                + '}';
    }

    @Override
    public Tuple<TaximeterInclusion, List<TrackInput>> apply(final TrackInput value) {
        final TaximeterInclusion inclusion;
        final List<TrackInput> output;

        // A non-positive allowance or an incoming end marker closes the inclusion at once, with
        // the marker emitted ahead of the input.
        if (freeDistance <= 0 || value instanceof EndOfInclusionTrackInput) {
            inclusion = InclusionEmpty.getInstance();
            output = Arrays.asList(EndOfInclusionTrackInput.getInstance(), value);
        } else if (value instanceof TrackDataInput) {
            final List<TrackInput> list = new ArrayList<TrackInput>();

            output = list;

            final TrackDataInput in = (TrackDataInput) value;
            // Example: with 1000 free and 400 travelled, 600 remains and the input passes whole.
            // With 1000 free and 1000 travelled, the result is exactly zero and the marker follows
            // the input.
            final long accounted = freeDistance - in.getDistanceTotal();

            if (accounted > 0) {
                list.add(in);
                inclusion = new InclusionDistanceOnly(accounted);
            } else if (accounted == 0) {
                list.add(in);
                list.add(EndOfInclusionTrackInput.getInstance());
                inclusion = InclusionEmpty.getInstance();
            } else {
                // Overshoot splits the input at the free share. With 1000 free of 2500 travelled
                // the ratio is 0.4, so pair.one falls inside the allowance and pair.two comes
                // after the marker. The distance is positive here because it exceeds a positive
                // allowance.
                final Tuple<TrackDataInput, TrackDataInput> pair =
                        in.decompose(
                                new BigDecimal(freeDistance)
                                        .divide(new BigDecimal(in.getDistanceTotal()),
                                                Defaults.mathContext));

                list.add(pair.one);
                list.add(EndOfInclusionTrackInput.getInstance());
                list.add(pair.two);

                inclusion = InclusionEmpty.getInstance();
            }
        } else {
            // Inputs that are neither data nor end markers pass through unchanged and leave the
            // allowance as it is.
            inclusion = this;
            output = Collections.singletonList(value);
        }

        return Tuple.create(inclusion, output);
    }
}
