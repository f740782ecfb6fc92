/*
 * A track input with distance, duration and geolocation, split into accounted and total amounts,
 * combinable with add.
 */
package com.aldera.lib.tariff;

public interface TrackDataInput extends TrackInput, Decomposable<TrackDataInput> {
    TrackDataInput add(TrackDataInput trackDataInput);

    long getDistanceAccounted();

    long getDistanceTotal();

    long getDurationAccounted();

    long getDurationTotal();

    long getGeolocationId();
}
