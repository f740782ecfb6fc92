package com.aldera.lib.tariff;

/**
 * Progress of the transfer FSM. READ_FAILED means a zone change had no through price; reading
 * goes on and only the final price decides.
 */
public enum TransferReaderState {
    READ_INPUT(false),
    READ_FAILED(false),
    SUCCEEDED(true),
    FAILED(true);

    private final boolean terminal;

    TransferReaderState(boolean terminal) {
        this.terminal = terminal;
    }

    public boolean isTerminal() {
        return terminal;
    }
}
