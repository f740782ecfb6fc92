/*
 * Holds the distance and duration of one track part in one geolocation, each as a total and an
 * accounted share. The create method enforces accounted ≤ total, add sums two parts of the same
 * geolocation, and decompose splits a part by a factor into two parts that sum back to it.
 * Instances are immutable, and equals and hashCode cover all five fields.
 */
package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.AbstractTrackInput;
import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.TrackDataInput;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;

/**
 * Represents info about distance and duration corresponding to track part.
 */
public final class BuiltInTrackDataInput extends AbstractTrackInput implements TrackDataInput {
    private final long geolocationId;
    private final long distanceTotal;
    private final long distanceAccounted;
    private final long durationTotal;
    private final long durationAccounted;

    /**
     * Parameters come in accounted-then-total order for each measure. This constructor skips the
     * check in create; add and decompose call it directly, and their results keep accounted ≤
     * total whenever their inputs do.
     */
    private BuiltInTrackDataInput(long geolocationId, long distanceAccounted, long distanceTotal, long durationAccounted, long durationTotal) {
        super("travel");
        this.geolocationId       = geolocationId;
        this.distanceTotal       = distanceTotal;
        this.distanceAccounted   = distanceAccounted;
        this.durationTotal       = durationTotal;
        this.durationAccounted   = durationAccounted;
    }

    public static BuiltInTrackDataInput create(long geolocationId, long distanceAccounted, long distanceTotal, long durationAccounted, long durationTotal) {
        // Only the accounted-to-total relation is checked. For example, distanceAccounted 5 with
        // distanceTotal 10 passes, while 11 with 10 throws.
        if (distanceAccounted > distanceTotal || durationAccounted > durationTotal) {
            throw new IllegalArgumentException(String.format("accounted value must be always less then or equal to corresponding total. This error  has occurred on the following input: " +
                    "[geolocationId=%s, distanceAccounted=%s, distanceTotal=%s, durationAccounted=%s, durationTotal=%s]",
                    geolocationId, distanceAccounted, distanceTotal, durationAccounted, durationTotal));
        }
        return new BuiltInTrackDataInput(geolocationId, distanceAccounted, distanceTotal, durationAccounted, durationTotal);
    }

    public static BuiltInTrackDataInput createEmpty(long geolocationId) {
        return create(geolocationId, 0, 0, 0, 0);
    }

    @Override
    public long getGeolocationId() {
        return geolocationId;
    }

    @Override
    public long getDistanceTotal() {
        return distanceTotal;
    }

    @Override
    public long getDistanceAccounted() {
        return distanceAccounted;
    }

    @Override
    public long getDurationTotal() {
        return durationTotal;
    }

    @Override
    public long getDurationAccounted() {
        return durationAccounted;
    }

    @Override
    public TrackDataInput add(TrackDataInput track) {
        // Parts from different geolocations are refused, so a sum always keeps a single
        // geolocation id.
        if (track.getGeolocationId() != getGeolocationId()) {
            throw new IllegalArgumentException("Can accept only tracks within my geolocation");
        }
        // Each measure is summed field by field, e.g. accounted 3 of 5 plus accounted 2 of 4 gives
        // accounted 5 of 9.
        return new BuiltInTrackDataInput(getGeolocationId(),
                getDistanceAccounted()  + track.getDistanceAccounted(),
                getDistanceTotal()      + track.getDistanceTotal(),
                getDurationAccounted()  + track.getDurationAccounted(),
                getDurationTotal()      + track.getDurationTotal());
    }

    @Override
    @SuppressWarnings("NumericCastThatLosesPrecision")
    public Tuple<TrackDataInput, TrackDataInput> decompose(BigDecimal part) {
        // Both ends are allowed: factor 0 gives an all-zero first part and the whole input as the
        // second, while factor 1 gives the reverse.
        if (part.compareTo(BigDecimal.ZERO) < 0 || part.compareTo(BigDecimal.ONE) > 0) {
            throw new IllegalArgumentException(String.format("Decomposition argument must be in [0..1] interval, but received factor=%s", part));
        }
        // longValue truncates the fraction, so the first part's totals round down and the
        // remainder goes to the second part: total 7 with part 0.5 gives 3 and 4.
        long newDistanceTotal = new BigDecimal(getDistanceTotal()).multiply(part, Defaults.mathContext).longValue();
        long newDurationTotal = new BigDecimal(getDurationTotal()).multiply(part, Defaults.mathContext).longValue();
        // Accounted amounts fill the first part up to its new total, e.g. distance accounted 7 of
        // 10 with part 0.3 gives a first part of 3 of 3 and a second of 4 of 7.
        TrackDataInput part1 = new BuiltInTrackDataInput(getGeolocationId(), Math.min(newDistanceTotal, getDistanceAccounted()), newDistanceTotal, Math.min(newDurationTotal, getDurationAccounted()), newDurationTotal);
        // The second part is the original minus the first, so the two always sum back exactly.
        // Because the first accounted value is min(newTotal, accounted), the second's accounted
        // never exceeds its total.
        TrackDataInput part2 = new BuiltInTrackDataInput(getGeolocationId(), getDistanceAccounted() - part1.getDistanceAccounted(), getDistanceTotal() - part1.getDistanceTotal(), getDurationAccounted() - part1.getDurationAccounted(), getDurationTotal() - part1.getDurationTotal());
        return Tuple.create(part1, part2);
    }

    @Override
    public boolean isEmpty() {
        return getDistanceAccounted() == 0 && getDistanceTotal() == 0 && getDurationAccounted() == 0 && getDurationTotal() == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means another TrackDataInput implementation holding the same values
        // is never equal.
        if (o == null || getClass() != o.getClass()) return false;

        BuiltInTrackDataInput that = (BuiltInTrackDataInput) o;

        if (getGeolocationId() != that.getGeolocationId()) return false;
        if (getDistanceAccounted() != that.getDistanceAccounted()) return false;
        if (getDistanceTotal() != that.getDistanceTotal()) return false;
        if (getDurationAccounted() != that.getDurationAccounted()) return false;
        return getDurationTotal() == that.getDurationTotal();

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by xoring its high and low halves, then combined with the
        // 31 multiplier over the same five fields that equals compares.
        int result = (int) (getGeolocationId() ^ (getGeolocationId() >>> 32));
        result = 31 * result + (int) (getDistanceAccounted() ^ (getDistanceAccounted() >>> 32));
        result = 31 * result + (int) (getDistanceTotal() ^ (getDistanceTotal() >>> 32));
        result = 31 * result + (int) (getDurationAccounted() ^ (getDurationAccounted() >>> 32));
        result = 31 * result + (int) (getDurationTotal() ^ (getDurationTotal() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "BuiltInTrackDataInput{" +
                "geolocationId="        + geolocationId +
                ", distanceAccounted="  + distanceAccounted +
                ", distanceTotal="      + distanceTotal +
                ", durationAccounted="  + durationAccounted +
                ", durationTotal="      + durationTotal +
                '}';
    }
}
