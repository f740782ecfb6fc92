package com.aldera.lib.tariff;

import java.io.Serializable;

/**
 * One step of a track fed to the taximeter or the transfer calculator.
 */
public interface TrackInput extends Serializable {
    String getHint();

    /**
     * Empty inputs carry nothing and are dropped by the tracker.
     */
    boolean isEmpty();
}
