package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.EndOfInclusionTrackInput;
import com.aldera.lib.tariff.TrackDataInput;
import com.aldera.lib.tariff.TrackIdleInput;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Predicate;
import com.aldera.lib.tariff.functional.Tuple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * It is basically a wrapper over a list of {@link com.aldera.lib.tariff.TrackInput inputs}.
 * The responsibility of it is to aggregate inputs in a way appropriate for taximeter
 * (see {@link #apply}). It keeps invariants and consistency by making it hard to
 * obtain inconsistent tracker or incompatible inputs.
 *
 * The list of inputs must be compatible with the machine that are going to use it.
 * For example, some money calculator may work only with {@link TrackDataInput}, if there will be
 * any other inputs, a calculator may be failed. We shouldn't let it happen!
 * If some inputs require additional knowledge in its aggregation/append/etc,
 * it is fine to have custom factory method.
 *
 */
public final class TaximeterTracker
        implements Function<TrackInput, TaximeterTracker>, Iterable<TrackInput>, Serializable {

  /**
   * Never mutated after construction; every appended or merged input yields a new array and a new
   * tracker.
   */
  private final TrackInput[] trackInputs;

  /**
   * Lazily filled by computeTotal and not serialized; it is rebuilt on first use after
   * deserialization.
   */
  private transient TaximeterTrackerSummary memorizedSummary;

  private static final Predicate<Tuple<TrackInput, TrackIdleInput>> idleTailPredicate =
      new Predicate<Tuple<TrackInput, TrackIdleInput>>() {
        @Override public boolean test(Tuple<TrackInput, TrackIdleInput> inputAndCandidate) {
          final TrackInput lastInput = inputAndCandidate.one;
          return lastInput instanceof TrackIdleInput;
        }
      };

  private static final Predicate<Tuple<TrackInput, TrackDataInput>> activityTailPredicate =
      new Predicate<Tuple<TrackInput, TrackDataInput>>() {
        @Override public boolean test(Tuple<TrackInput, TrackDataInput> inputAndCandidate) {
          final TrackInput lastInput = inputAndCandidate.one;
          // Data inputs merge only when both carry the same geolocation id; otherwise a new entry
          // is appended.
          return lastInput instanceof TrackDataInput
              && ((TrackDataInput) lastInput).getGeolocationId() == inputAndCandidate.two
              .getGeolocationId();
        }
      };

  private static final Predicate<Tuple<TrackInput, EndOfInclusionTrackInput>>
      endOfInclusionPredicate =
      new Predicate<Tuple<TrackInput, EndOfInclusionTrackInput>>() {
        @Override public boolean test(Tuple<TrackInput, EndOfInclusionTrackInput> inputAndCandidate) {
          final TrackInput lastInput = inputAndCandidate.one;
          return lastInput instanceof EndOfInclusionTrackInput;
        }
      };

  private static final Function<Tuple<TrackInput, TrackIdleInput>, TrackIdleInput>
      idleTailCombiner =
      new Function<Tuple<TrackInput, TrackIdleInput>, TrackIdleInput>() {
        @Override public TrackIdleInput apply(Tuple<TrackInput, TrackIdleInput> inputAndCandidate) {
          final TrackIdleInput lastInput = (TrackIdleInput) inputAndCandidate.one;
          return lastInput.add(inputAndCandidate.two);
        }
      };

  private static final Function<Tuple<TrackInput, TrackDataInput>, TrackDataInput>
      activityTailCombiner =
      new Function<Tuple<TrackInput, TrackDataInput>, TrackDataInput>() {
        @Override public TrackDataInput apply(Tuple<TrackInput, TrackDataInput> inputAndCandidate) {
          final TrackDataInput lastInput = (TrackDataInput) inputAndCandidate.one;
          return lastInput.add(inputAndCandidate.two);
        }
      };

  private static final Function<Tuple<TrackInput, EndOfInclusionTrackInput>, EndOfInclusionTrackInput>
      endOfInclusionCombiner =
      new Function<Tuple<TrackInput, EndOfInclusionTrackInput>, EndOfInclusionTrackInput>() {
        @Override
        public EndOfInclusionTrackInput apply(Tuple<TrackInput, EndOfInclusionTrackInput> inputAndCandidate) {
          // Keeps the existing end-of-inclusion marker and drops the new one, so repeated markers
          // collapse to one.
          return (EndOfInclusionTrackInput) inputAndCandidate.one;
        }
      };

  public TaximeterTracker() {
    this(new TrackInput[0]);
  }

  TaximeterTracker(TrackInput[] trackInputs) {
    this.trackInputs = trackInputs;
  }

  /**
   * Removes all input that don't add any value to the tracker.
   */
  public List<TrackInput> compacted() {
    // Fewer than two inputs leave nothing to merge, so a plain copy is returned.
    final int len = this.trackInputs.length;
    if (len < 2) {
      return toList();
    }

    final TrackInput[] inputs = new TrackInput[len];

    int listIdx = 0;
    // Everything up to and including the first end-of-inclusion marker is copied unchanged;
    // compaction applies only after it.
    for (; listIdx < len; listIdx++) {
      final TrackInput input = this.trackInputs[listIdx];
      inputs[listIdx] = input;
      if (input instanceof EndOfInclusionTrackInput) {
        listIdx++;
        break;
      }
    }

    int endIdx = listIdx;
    // resultIdx starts at len, outside the array, but the first data input always takes the append
    // branch because lastData is null, so it is reset before any write.
    int resultIdx = len;
    TrackDataInput lastData = null;
    for (; listIdx < len; listIdx++) {
      final TrackInput currentInput = this.trackInputs[listIdx];

      if (currentInput instanceof TrackDataInput) {
        TrackDataInput dataInput = (TrackDataInput) currentInput;

        // Only consecutive data inputs are compared: lastData survives non-data inputs, so data
        // separated by idle entries with the same geolocation still merges into the earlier slot.
        if (lastData != null
            && activityTailPredicate.test(Tuple.<TrackInput, TrackDataInput>create(dataInput, lastData))) {
          // we have 2 data inputs with equal geolocationId, combine them to one input
          dataInput =
              activityTailCombiner.apply(Tuple.<TrackInput, TrackDataInput>create(dataInput, lastData));
        } else {
          // a different geolocation, append it as a new input
          resultIdx = endIdx;
          endIdx++;
        }

        // On a merge this overwrites the earlier data slot in place, leaving endIdx unchanged.
        inputs[resultIdx] = dataInput;
        lastData = dataInput;
      } else {
        // Non-data inputs after the marker are kept in order, each in its own slot.
        inputs[endIdx] = currentInput;
        endIdx++;
      }
    }

    final List<TrackInput> list = new ArrayList<TrackInput>();
    // Unused tail slots stay null; the first null marks the end of the compacted inputs.
    for (TrackInput input : inputs) {
      if (input == null) {
        break;
      }
      list.add(input);
    }
    return list;
  }

  /**
   * summary models, for example, actual payable distance and time.<br/>
   * For example, a user drives drops off at geolocation_1 at moment t1, stays there until moment
   * t5, then continue riding from geolocation_2 at moment t5. The desired summary is
   * <code>{idle: (t5 - t1), moving: 0, distance: 0}</code>. Now user drove down not far from
   * geolocation_2 for 1km. The summary after that should be
   * <code>{idle: (t5 - t1), moving: ..., distance: 1km}</code>, note that the idle duration is
   * unchanged. Some inputs must be totally ignored.
   */
  public TaximeterTrackerSummary computeTotal() {
    // Double-checked lazy init; the field is not volatile, so concurrent callers may each compute
    // an equal summary, which is harmless because the inputs never change.
    if (this.memorizedSummary == null) {
      synchronized (this) {
        if (this.memorizedSummary == null) {
          long distance = 0;
          long duration = 0;
          long idle = 0;
          // Only data and idle inputs contribute; end-of-inclusion and other inputs are ignored.
          for (TrackInput input : this.trackInputs) {
            if (input instanceof TrackDataInput) {
              final TrackDataInput dataInput = (TrackDataInput) input;
              distance += dataInput.getDistanceTotal();
              duration += dataInput.getDurationTotal();
            } else if (input instanceof TrackIdleInput) {
              idle += ((TrackIdleInput) input).getDurationTotal();
            }
          }
          this.memorizedSummary = new TaximeterTrackerSummary(distance, duration, idle);
        }
      }
    }
    return this.memorizedSummary;
  }

  /**
   * Equality of inputs is the only criteria of equality of TaximeterTracker.
   */
  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TaximeterTracker that = (TaximeterTracker) o;
    // Element-wise comparison, so the cached summary plays no part in equality.
    return Arrays.equals(this.trackInputs, that.trackInputs);
  }

  /**
   * Returns the geolocation of the first data input, skipping any leading idle or marker inputs;
   * none if there is no data input.
   */
  public Option<Long> findFirstGeolocationId() {
    Option<Long> option = Option.<Long>none();
    for (TrackInput input : trackInputs) {
      if (input instanceof TrackDataInput) {
        option = Option.create(((TrackDataInput) input).getGeolocationId());
        break;
      }
    }
    return option;
  }

  @Override public int hashCode() {
    return Arrays.hashCode(this.trackInputs);
  }

  public boolean isEmpty() {
    return this.trackInputs.length == 0;
  }

  @Override public Iterator<TrackInput> iterator() {
    // The iterator comes from a fixed-size list view, so remove() throws and the array cannot be
    // changed through it.
    return Arrays.asList(this.trackInputs).iterator();
  }

  /**
   * @return A modifiable copy of the {@link #trackInputs} array as a list.
   */
  public List<TrackInput> toList() {
    return new ArrayList<TrackInput>(Arrays.asList(this.trackInputs));
  }

  @Override public String toString() {
    return "TaximeterTracker{" + "trackInputs=" + Arrays.toString(this.trackInputs) + '}';
  }

  private static <T extends TrackInput> TaximeterTracker acceptInput(
      TaximeterTracker trackerImpl, T input,
      Predicate<Tuple<TrackInput, T>> tailPredicate,
      Function<Tuple<TrackInput, T>, T> tailCombiner) {

    final int lastInputIndex = trackerImpl.trackInputs.length - 1;

    // ignoring current input
    if (input.isEmpty()) {
      return trackerImpl;
    }

    // the first input is our winner!
    if (trackerImpl.trackInputs.length == 0) {
      return new TaximeterTracker(new TrackInput[] {input});
    }

    // Only the current last input may absorb the new one; earlier entries are never revisited.
    if (tailPredicate.test(new Tuple<TrackInput, T>(trackerImpl.trackInputs[lastInputIndex], input))) {
      // merge inputs
      final TrackInput[] array = new TrackInput[trackerImpl.trackInputs.length];
      // Copies all but the last element, which is replaced by the combined input below.
      System.arraycopy(trackerImpl.trackInputs, 0, array, 0, trackerImpl.trackInputs.length - 1);
      array[lastInputIndex] =
          tailCombiner.apply(new Tuple<TrackInput, T>(trackerImpl.trackInputs[lastInputIndex], input));
      return new TaximeterTracker(array);
    } else {
      // just append
      final TrackInput[] inputs = trackerImpl.trackInputs;
      final TrackInput[] array;
      array = new TrackInput[inputs.length + 1];
      System.arraycopy(inputs, 0, array, 0, inputs.length);
      array[array.length - 1] = input;
      return new TaximeterTracker(array);
    }
  }

  @Override public TaximeterTracker apply(TrackInput input) {
    if (input instanceof TrackDataInput) {
      return acceptInput(this, (TrackDataInput) input, activityTailPredicate, activityTailCombiner);
    } else if (input instanceof TrackIdleInput) {
      return acceptInput(this, (TrackIdleInput) input, idleTailPredicate, idleTailCombiner);
    } else if (input instanceof EndOfInclusionTrackInput) {
      return acceptInput(this, (EndOfInclusionTrackInput) input,
          endOfInclusionPredicate, endOfInclusionCombiner);
    }
    // Input types without a handler are ignored and the tracker is returned unchanged.
    return this;
  }

}
