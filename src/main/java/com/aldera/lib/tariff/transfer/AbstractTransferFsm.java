package com.aldera.lib.tariff.transfer;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.TrackDataInput;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.TransferFsm;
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
import java.util.List;
import java.util.Map;

/**
 * Transfer FSM priced by two tables keyed by (from, to) geolocation: "through" prices for each zone
 * change on the way and "final" prices for the whole trip. Subclasses choose the input handlers.
 */
abstract class AbstractTransferFsm implements TransferFsm {

  final boolean failOnNull;

  final Map<TupleLL, BigDecimal> throughTable;

  final Map<TupleLL, BigDecimal> finalTable;

  private Function<Tuple<TransferFsmState, TrackInput>, TransferFsmState> backend;

  AbstractTransferFsm(boolean failOnNull, Map<TupleLL, BigDecimal> throughTable, Map<TupleLL, BigDecimal> finalTable) {
    this.failOnNull = failOnNull;
    this.throughTable = throughTable;
    this.finalTable = finalTable;
  }

  protected abstract Function<Tuple<TransferFsmState, TrackInput>, TransferFsmState> defineBackend();

  /**
   * The table's price for the key. A missing price is none when failOnNull is set, otherwise zero.
   */
  Option<BigDecimal> getOrFallback(Map<TupleLL, BigDecimal> table, TupleLL key) {
    final BigDecimal value = table.get(key);
    if (value == null && !this.failOnNull) {
      return Option.create(BigDecimal.ZERO);
    }
    return Option.create(value);
  }

  @Override public TransferFsmState initialState() {
    return TransferFsmStateImpl.initial();
  }

  @Override public TransferFsmState apply(Tuple<TransferFsmState, TrackInput> stateAndInput) {
    synchronized (this) {
      if (this.backend == null) {
        this.backend = defineBackend();
      }
    }
    return this.backend.apply(stateAndInput);
  }

  /**
   * Follows the geolocations of data inputs: the first one starts the trip, each change adds the
   * through price of (previous, next). A change without a price marks the reading as failed.
   */
  final class TrackDataHandler extends PartialFunction<Tuple<TransferFsmState, TrackInput>, TransferFsmState> {

    @Override protected TransferFsmState apply0(Tuple<TransferFsmState, TrackInput> stateAndInput) {
      final TransferFsmStateImpl state = (TransferFsmStateImpl) stateAndInput.one;
      final long geolocationId = ((TrackDataInput) stateAndInput.two).getGeolocationId();
      if (state.isTerminal() || geolocationId == state.lastGeolocationId) {
        return state;
      }
      if (state.firstGeolocationId == TransferFsmStateImpl.NO_GEOLOCATION) {
        return TransferFsmStateImpl.create(geolocationId, TransferFsmStateImpl.NO_GEOLOCATION, geolocationId,
            state.readerState, state.explanation);
      }
      final Option<BigDecimal> throughValue =
          getOrFallback(throughTable, new TupleLL(state.lastGeolocationId, geolocationId));
      if (throughValue.isEmpty()) {
        return TransferFsmStateImpl.create(state.firstGeolocationId, state.lastGeolocationId, geolocationId,
            TransferReaderState.READ_FAILED, state.explanation);
      }
      final List<ExplanationItem> result = new ArrayList<ExplanationItem>(state.explanation);
      result.add(new ExplanationOfTransferItem(
          state.lastGeolocationId, geolocationId, throughValue.get(), ItemType.TRANSFER_THROUGH));
      return TransferFsmStateImpl.create(state.firstGeolocationId, state.lastGeolocationId, geolocationId,
          state.readerState, result);
    }

    @Override public boolean isDefined(Tuple<TransferFsmState, TrackInput> stateAndInput) {
      return stateAndInput.two instanceof TrackDataInput;
    }
  }
}
