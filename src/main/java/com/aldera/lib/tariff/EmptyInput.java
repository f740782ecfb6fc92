package com.aldera.lib.tariff;

/**
 * Input that carries nothing; it makes the FSM recompute the totals without moving the track.
 */
public final class EmptyInput extends AbstractTrackInput {
    private static final EmptyInput instance = new EmptyInput();

    public static EmptyInput getInstance() {
        return instance;
    }

    private EmptyInput() {
        super(emptyHintString);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Deserialization returns the shared instance.
     */
    protected Object readResolve() {
        return instance;
    }

    @Override
    public String toString() {
        return "EmptyInput{}";
    }
}
