package com.aldera.lib.tariff;

/**
 * Idle (waiting) time of a track.
 */
public interface TrackIdleInput extends TrackInput, Decomposable<TrackIdleInput> {
    TrackIdleInput add(TrackIdleInput trackIdleInput);

    long getDurationTotal();
}
