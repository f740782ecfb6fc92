/*
 * A transfer FSM variant whose backend is a chain of input handlers. On end of track, it prices
 * the ride from a final table keyed by the first and last geolocation ids. The through and final
 * tables are copied into new HashMaps at construction, so later changes to the caller's maps do
 * not reach this FSM. The end-of-track step either produces a SUCCEEDED state whose explanation
 * ends with a TRANSFER_FINAL item, or a failed state.
 */
package com.aldera.lib.tariff.transfer;

import com.aldera.lib.tariff.EndOfTrackInput;
import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.TransferFsmState;
import com.aldera.lib.tariff.TransferReaderState;
import com.aldera.lib.tariff.builtin.ExplanationOfTransferItem;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.PartialFunction;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.functional.TupleLL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TransferFsmImplV1 extends AbstractTransferFsm {

  TransferFsmImplV1(Map<TupleLL, BigDecimal> throughTable, Map<TupleLL, BigDecimal> finalTable, boolean failOnNull) {
    super(failOnNull, new HashMap<TupleLL, BigDecimal>(throughTable), new HashMap<TupleLL, BigDecimal>(finalTable));
  }

  @Override
  protected Function<Tuple<TransferFsmState, TrackInput>, TransferFsmState> defineBackend() {
    // The handlers are chained in this order: track data, then end of track, then the shared
    // UnknownInputHandler instance at the end.
    Function<Tuple<TransferFsmState, TrackInput>, TransferFsmState> frontend =
        new TrackDataHandler()
        .orElse(new EndOfTrackHandler())
        .orElse(UnknownInputHandler.getInstance());
    return frontend;
  }

  @Override public String toString() {
    return "TransferFsmImplV1{" + "failOnNull=" + this.failOnNull + ", throughTable="
        + this.throughTable + ", finalTable=" + this.finalTable + '}';
  }

  private final class EndOfTrackHandler extends PartialFunction<Tuple<TransferFsmState, TrackInput>, TransferFsmState> {

    @Override protected TransferFsmState apply0(Tuple<TransferFsmState, TrackInput> inputAndState) {
      TransferFsmStateImpl state = (TransferFsmStateImpl) inputAndState.one;
      // Returning a terminal state unchanged makes a repeated end-of-track input harmless.
      if (state.isTerminal()) {
        // state is already terminal, ignoring current input and idling further
        return state;
      }

      // On a state that never read data, both ids are still NO_GEOLOCATION, so the key is (-1,
      // -1).
      final TupleLL key = new TupleLL(state.firstGeolocationId, state.lastGeolocationId);

      final Option<BigDecimal> finalValue = getOrFallback(TransferFsmImplV1.this.finalTable, key);

      if (finalValue.isDefined()) {
        // unless reading has failed, the last item is replaced by the final one
        final List<ExplanationItem> possiblyMissedThroughItem;
        // For example, with explanation [A, B] and any reader state other than READ_FAILED, only
        // [A] is kept and the final item follows, giving [A, F]. Under READ_FAILED the result is
        // [A, B, F]. Math.max keeps an empty explanation from producing subList(0, -1).
        if (!state.readerState.equals(TransferReaderState.READ_FAILED)) {
          possiblyMissedThroughItem =
              state.explanation.subList(0, Math.max(0, state.explanation.size() - 1));
        } else {
          possiblyMissedThroughItem = state.explanation;
        }
        // The copy is needed because subList returns a view and the result list is appended to.
        final List<ExplanationItem> result = new ArrayList<ExplanationItem>(possiblyMissedThroughItem);
        result.add(new ExplanationOfTransferItem(
                state.firstGeolocationId, state.lastGeolocationId, finalValue.get(), ItemType.TRANSFER_FINAL));
        return TransferFsmStateImpl.create(
                state.firstGeolocationId, state.preLastGeolocationId, state.lastGeolocationId, TransferReaderState.SUCCEEDED, result);
      } else {
        // Without a final-table value, the whole explanation is dropped and every geolocation id
        // resets to NO_GEOLOCATION.
        return TransferFsmStateImpl.failed();
      }
    }

    /**
     * Only the input type decides this; terminal states are handled inside apply0.
     */
    @Override public boolean isDefined(Tuple<TransferFsmState, TrackInput> inputAndState) {
      return inputAndState.two instanceof EndOfTrackInput;
    }

  }

}
