/*
 * State of the transfer FSM: reader progress, explanation items so far, terminal flag.
 */
package com.aldera.lib.tariff;

import java.util.List;

public interface TransferFsmState {
    TransferReaderState getReaderState();

    List<ExplanationItem> getResult();

    boolean isTerminal();
}
