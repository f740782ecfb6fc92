package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Function;

import java.util.List;

/**
 * Runs a whole track through a transfer FSM.
 */
public interface TransferCalculator extends Function<List<TrackInput>, TransferFsmState> {
    TransferFsm getFsm();
}
