/*
 * Value object for the transfer FSM's reader. It records the first, pre-last and last geolocation
 * ids, a TransferReaderState, and the explanation items built so far. The initial and failed
 * factories both start with NO_GEOLOCATION (-1) ids and an empty immutable list, and differ only
 * in reader state. The constructor stores the explanation list as given, while getResult hands out
 * a copy. Fields are package-visible so the FSM handlers can read them directly.
 */
package com.aldera.lib.tariff.transfer;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.TransferFsmState;
import com.aldera.lib.tariff.TransferReaderState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TransferFsmStateImpl implements TransferFsmState {

  public static final long NO_GEOLOCATION = -1;

  final long firstGeolocationId;

  final long preLastGeolocationId;

  final long lastGeolocationId;

  final TransferReaderState readerState;

  final List<ExplanationItem> explanation;

  public TransferFsmStateImpl(long firstGeolocationId, long preLastGeolocationId, long lastGeolocationId, TransferReaderState readerState, List<ExplanationItem> explanation) {
    this.firstGeolocationId = firstGeolocationId;
    this.preLastGeolocationId = preLastGeolocationId;
    this.lastGeolocationId = lastGeolocationId;
    this.readerState = readerState;
    this.explanation = explanation;
  }

  /**
   * The parameter named isTerminal is the reader state, stored as is.
   */
  public static TransferFsmStateImpl create(long firstGeolocationId, long preLastGeolocationId, long lastGeolocationId, TransferReaderState isTerminal, List<ExplanationItem> result) {
    return new TransferFsmStateImpl(
            firstGeolocationId, preLastGeolocationId, lastGeolocationId, isTerminal, result);
  }

  public static TransferFsmStateImpl failed() {
    return create(NO_GEOLOCATION, NO_GEOLOCATION, NO_GEOLOCATION, TransferReaderState.FAILED, Collections.<ExplanationItem>emptyList());
  }

  public static TransferFsmStateImpl initial() {
    return create(NO_GEOLOCATION, NO_GEOLOCATION, NO_GEOLOCATION, TransferReaderState.READ_INPUT, Collections.<ExplanationItem>emptyList());
  }

  @Override public TransferReaderState getReaderState() {
    return this.readerState;
  }

  /**
   * Returning a new ArrayList lets callers modify the result without affecting this state or the
   * immutable empty lists used by the factories.
   */
  @Override public List<ExplanationItem> getResult() {
    return new ArrayList<ExplanationItem>(this.explanation);
  }

  /**
   * Terminality comes only from the reader state, so the ids and explanation play no part in it.
   */
  @Override public boolean isTerminal() {
    return this.readerState.isTerminal();
  }

  /**
   * True when the explanation holds zero or one item.
   */
  public boolean stateAtFinalTableLookup() {
    return this.explanation.size() < 2;
  }

  @Override public String toString() {
    return "TransferFsmStateImpl{" + "firstGeolocationId=" + this.firstGeolocationId
        + ", lastGeolocationId=" + this.lastGeolocationId
        + ", isTerminal=" + this.readerState
        + ", explanation=" + this.explanation
        + '}';
  }

}
