/*
 * Marks a geolocation in a track without carrying any distance or duration: all four measures
 * report zero and it is built from the geolocation id alone. Unlike an all-zero
 * BuiltInTrackDataInput, isEmpty returns false. Combining is not supported, since add and
 * decompose always throw, and equality depends only on the geolocation id and exact class.
 */
package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.AbstractTrackInput;
import com.aldera.lib.tariff.TrackDataInput;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;

public final class BuiltInTrackOverlayDataInput extends AbstractTrackInput implements TrackDataInput {
    private final long geolocationId;

    private BuiltInTrackOverlayDataInput(long geolocationId) {
        super("overlay");
        this.geolocationId = geolocationId;
    }

    public static BuiltInTrackOverlayDataInput create(long geolocationId) {
        return new BuiltInTrackOverlayDataInput(geolocationId);
    }

    @Override
    public long getGeolocationId() {
        return geolocationId;
    }

    /**
     * All four measures are fixed at zero, so any arithmetic on them by callers contributes
     * nothing.
     */
    @Override public long getDistanceTotal() {return 0;}
    @Override public long getDistanceAccounted() {return 0;}
    @Override public long getDurationTotal() {return 0;}
    @Override public long getDurationAccounted() {return 0;}

    @Override
    public TrackDataInput add(TrackDataInput track) {
        // The overlay cannot be merged, whatever track is passed.
        throw new UnsupportedOperationException(String.format("Impossible to add something to %s", BuiltInTrackOverlayDataInput.class.getCanonicalName()));
    }

    @Override
    public Tuple<TrackDataInput, TrackDataInput> decompose(BigDecimal part) {
        throw new UnsupportedOperationException(String.format("Impossible to decompose something to %s", BuiltInTrackOverlayDataInput.class.getCanonicalName()));
    }

    @Override
    public boolean isEmpty() {
        // Returns false even though every measure is zero, which separates this marker from an
        // empty data part.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BuiltInTrackOverlayDataInput that = (BuiltInTrackOverlayDataInput) o;

        return geolocationId == that.geolocationId;

    }

    @Override
    public int hashCode() {
        return (int) (geolocationId ^ (geolocationId >>> 32));
    }

    @Override
    public String toString() {
        return "BuiltInTrackOverlayDataInput{" +
                "geolocationId=" + geolocationId +
                '}';
    }
}
