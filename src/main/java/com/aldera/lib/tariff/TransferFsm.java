package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Tuple;

/**
 * Zone-to-zone fixed price machine: (state, input) to the next state.
 */
public interface TransferFsm extends Function<Tuple<TransferFsmState, TrackInput>, TransferFsmState> {
    TransferFsmState initialState();
}
