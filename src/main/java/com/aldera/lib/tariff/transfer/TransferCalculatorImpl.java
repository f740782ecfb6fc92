/*
 * Runs a TransferFsm over a list of inputs, starting from the FSM's initial state and folding each
 * input into the state. It stops at the first terminal state. If the list ends before the state
 * becomes terminal, it feeds the EndOfTrackInput singleton as one final step.
 */
package com.aldera.lib.tariff.transfer;

import com.aldera.lib.tariff.EndOfTrackInput;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.TransferCalculator;
import com.aldera.lib.tariff.TransferFsm;
import com.aldera.lib.tariff.TransferFsmState;
import com.aldera.lib.tariff.functional.Tuple;

import java.util.List;

final class TransferCalculatorImpl implements TransferCalculator {

  private final TransferFsm fsm;

  TransferCalculatorImpl(TransferFsm fsm) {
    this.fsm = fsm;
  }

  @Override public TransferFsm getFsm() {
    return this.fsm;
  }

  @Override public String toString() {
    return "TransferCalculatorImpl{" + "fsm=" + this.fsm + '}';
  }

  @Override
  public TransferFsmState apply(List<TrackInput> inputs) {
    TransferFsmState state = this.fsm.initialState();
    for (TrackInput input : inputs) {
      // The check comes before each step, so inputs after the first terminal state are never
      // passed to the FSM.
      if (state.isTerminal()) {
        break;
      }
      final Tuple<TransferFsmState, TrackInput> tuple = Tuple.create(state, input);
      state = this.fsm.apply(tuple);
    }
    // With an empty list, the initial state reaches this point unchanged, and the end-of-track
    // input is applied to it below.
    if (state.isTerminal()) {
      return state;
    }

    // probably EOF is missing, sending it independently
    final Tuple<TransferFsmState, TrackInput> tuple = Tuple.create(state, EndOfTrackInput.getInstance());
    return this.fsm.apply(tuple);
  }

}
