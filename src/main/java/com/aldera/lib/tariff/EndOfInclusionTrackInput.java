package com.aldera.lib.tariff;

/**
 * Marks the point of a track where the free (included) distance and time are used up.
 */
public final class EndOfInclusionTrackInput extends AbstractTrackInput {
    private static final EndOfInclusionTrackInput instance = new EndOfInclusionTrackInput();

    public static EndOfInclusionTrackInput getInstance() {
        return instance;
    }

    private EndOfInclusionTrackInput() {
        super(endOfInclusionHintString);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Deserialization returns the shared instance.
     */
    protected Object readResolve() {
        return instance;
    }

    @Override
    public String toString() {
        return "EndOfInclusionTrackInput{}";
    }
}
