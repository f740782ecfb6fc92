/*
 * Singleton marker input carrying endOfTrackHintString as its hint; getInstance and
 * deserialization both yield the one shared instance, so identity comparison with it holds.
 */
package com.aldera.lib.tariff;

/**
 * Marks the end of a track.
 */
public final class EndOfTrackInput extends AbstractTrackInput {
    private static final EndOfTrackInput instance = new EndOfTrackInput();

    public static EndOfTrackInput getInstance() {
        return instance;
    }

    private EndOfTrackInput() {
        super(endOfTrackHintString);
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
        return "EndOfTrackInput{}";
    }
}
