package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.BinaryFunction;

/**
 * Applies one track input to a taximeter state.
 */
public interface TaximeterFsm extends BinaryFunction<TaximeterFsmState, TrackInput, TaximeterFsmState> {
    TaximeterFsm fixedCostTaximeterFsm();
}
