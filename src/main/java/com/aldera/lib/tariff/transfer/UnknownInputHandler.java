/*
 * Fallback handler for the transfer state machine: it accepts every input and returns the state
 * unchanged, so it belongs after the specific handlers. Otherwise it would take inputs meant for
 * them.
 */
package com.aldera.lib.tariff.transfer;

import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.TransferFsmState;
import com.aldera.lib.tariff.functional.PartialFunction;
import com.aldera.lib.tariff.functional.Tuple;

/**
 * Catch-all handler: inputs no other handler takes (idle, markers) leave the state as it is.
 */
final class UnknownInputHandler extends PartialFunction<Tuple<TransferFsmState, TrackInput>, TransferFsmState> {

  /**
   * Holds no state, so one instance can serve every state machine.
   */
  private static final UnknownInputHandler instance = new UnknownInputHandler();

  static UnknownInputHandler getInstance() {
    return instance;
  }

  private UnknownInputHandler() {
  }

  @Override protected TransferFsmState apply0(Tuple<TransferFsmState, TrackInput> stateAndInput) {
    // Returns the same state object, not a copy.
    return stateAndInput.one;
  }

  @Override public boolean isDefined(Tuple<TransferFsmState, TrackInput> stateAndInput) {
    return true;
  }
}
