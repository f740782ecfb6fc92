/*
 * Base class for track inputs that carry one hint string, set at construction and returned by the
 * final getHint; the protected constants are the shared hint values a subclass can pass in.
 */
package com.aldera.lib.tariff;

public abstract class AbstractTrackInput implements TrackInput {
    protected static final String emptyHintString = "empty";
    protected static final String endOfInclusionHintString = "endOfInclusion";
    protected static final String endOfTrackHintString = "end";
    protected static final String idleHintString = "idle";
    protected static final String overlayHintString = "overlay";
    protected static final String travelHintString = "travel";
    private final String hint;

    public AbstractTrackInput(String hint) {
        this.hint = hint;
    }

    public final String getHint() {
        return this.hint;
    }
}
