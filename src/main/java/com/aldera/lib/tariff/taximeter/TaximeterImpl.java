/*
 * Implements the taximeter operations as transitions over TaximeterFsmState values: each operation
 * takes a state, builds a changed copy or a track input, runs it through the shared TaximeterFsm
 * and returns the resulting state, leaving the input state untouched. Edits to corrections,
 * transfers, options and address counts rebuild the state with one field replaced and apply the
 * empty input; distance, time and idle tracking instead apply a track input to the existing state.
 * updateTrack resets the explanations and tracker and replays a whole recorded track. A second
 * instance for fixed-cost pricing is created on first request and reused afterwards.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.EmptyInput;
import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsm;
import com.aldera.lib.tariff.TaximeterFsmState;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.builtin.BuiltInTrackDataInput;
import com.aldera.lib.tariff.builtin.BuiltInTrackIdleInput;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Functions;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.util.Objects;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class TaximeterImpl implements Taximeter {

    /**
     * Cached fixed-cost instance, null until fixedCostTaximeter is first called; it is the only
     * field that is not final.
     */
    private Taximeter fixedCostAgent;
    /**
     * Maps a geolocation id to the inclusion to use; passed to each new state builder and called
     * again by updateTrack when a track is replayed.
     */
    private final Function<Long, TaximeterInclusion> inclusionInference;
    private final TaximeterFsm fsm;
    private final long mainGeolocationId;
    /**
     * Maps a geolocation id to an optional cost threshold; updateTrack calls it only when the
     * starting geolocation changes.
     */
    private final Function<Long, Option<BigDecimal>> costThresholdInference;

    TaximeterImpl(Function<Long, TaximeterInclusion> inclusionInference,
                  Function<Long, Option<BigDecimal>> costThresholdInference,
                  TaximeterFsm fsm,
                  long mainGeolocationId) {
        this.inclusionInference = inclusionInference;
        this.fsm = fsm;
        this.mainGeolocationId = mainGeolocationId;
        this.costThresholdInference = costThresholdInference;
    }

    /**
     * Builds the fixed-cost instance on first use from ZeroInclusionInference, a threshold
     * function wrapping an empty map, the fixed-cost variant of this machine and the same main
     * geolocation id, then returns the cached instance on later calls. The null check is repeated
     * inside the lock so a thread that waited for the lock does not replace an instance another
     * thread has just set.
     */
    private Taximeter getOrCretateFixedCostAgent() {
        if (this.fixedCostAgent == null) {
            synchronized (this) {
                if (this.fixedCostAgent == null)
                    this.fixedCostAgent = new TaximeterImpl(new TaximeterBuilder.ZeroInclusionInference(),
                                                            Functions.wrapMapAsFunction(Collections.emptyMap()),
                                                            this.fsm.fixedCostTaximeterFsm(),
                                                            this.mainGeolocationId);
            }
        }
        return this.fixedCostAgent;
    }

    /**
     * Copies every field of the given state except the extra-address count, which becomes count,
     * and passes the copy through fsm.apply with the empty input, so the caller gets the machine's
     * output rather than the bare copy.
     */
    private TaximeterFsmState updateAdditionalAddressCount(TaximeterFsmState in, int count) {
        return this.fsm.apply(new TaximeterFsmStateImpl(in.getExplanations(),
                                                        in.getTracker(),
                                                        in.getInclusion(),
                                                        in.getTotalAmount(),
                                                        in.getSubmissionBaseCost(),
                                                        in.getSubmissionPathCost(),
                                                        in.getTransferFinal(),
                                                        in.getTransferThrough(),
                                                        in.getDispatcherCorrection(),
                                                        in.getDriverCorrection(),
                                                        in.getBonus(),
                                                        in.getDiscount(),
                                                        in.getModifier(),
                                                        in.getIdleBeforeSeat(),
                                                        in.getCostThreshold(),
                                                        in.getOptions(),
                                                        in.getInitialGeolocationId(),
                                                        count,
                                                        in.isFinal(),
                                                        in.seekIdle()),
                              EmptyInput.getInstance());
    }

    /**
     * Same rebuild as updateAdditionalAddressCount but replacing the option ids; the new set is
     * wrapped with Collections.unmodifiableSet, so holders of the resulting state cannot change it
     * through getOptions.
     */
    private TaximeterFsmState updateOptions(TaximeterFsmState in, Set<Long> options) {
        return this.fsm.apply(new TaximeterFsmStateImpl(in.getExplanations(),
                                                        in.getTracker(),
                                                        in.getInclusion(),
                                                        in.getTotalAmount(),
                                                        in.getSubmissionBaseCost(),
                                                        in.getSubmissionPathCost(),
                                                        in.getTransferFinal(),
                                                        in.getTransferThrough(),
                                                        in.getDispatcherCorrection(),
                                                        in.getDriverCorrection(),
                                                        in.getBonus(),
                                                        in.getDiscount(),
                                                        in.getModifier(),
                                                        in.getIdleBeforeSeat(),
                                                        in.getCostThreshold(),
                                                        Collections.unmodifiableSet(options),
                                                        in.getInitialGeolocationId(),
                                                        in.getAdditionalAddresses(),
                                                        in.isFinal(),
                                                        in.seekIdle()),
                              EmptyInput.getInstance());
    }

    @Override
    public TaximeterFsmState addAdditionalAddress(TaximeterFsmState in) {
        // No upper bound is checked; each call raises the count by one and reruns the machine.
        return this.updateAdditionalAddressCount(in, in.getAdditionalAddresses() + 1);
    }

    @Override
    public TaximeterFsmState addOption(TaximeterFsmState in, long optionId) {
        // Works on a copy so the input state's set is never modified; add returns false for an id
        // already present, and then the original state is returned as is without running the
        // machine, e.g. adding 7 to {3, 7} yields the same object.
        HashSet<Long> options = new HashSet<>();
        options.addAll(in.getOptions());
        if (options.add(optionId))
            return this.updateOptions(in, options);
        return in;
    }

    @Override
    public Taximeter fixedCostTaximeter() {
        return this.getOrCretateFixedCostAgent();
    }

    @Override
    public TaximeterFsmStateBuilder newInitialStateBuilder() {
        // Each call returns a new builder carrying this instance's main geolocation id, both
        // inference functions and its machine, so initial states start from the same configuration
        // as this taximeter.
        return new TaximeterFsmStateBuilderImpl(this.mainGeolocationId, this.inclusionInference, this.costThresholdInference, this.fsm);
    }

    @Override
    public TaximeterFsmState removeAdditionalAddress(TaximeterFsmState in) {
        // The count never drops below zero: with 0 addresses, count is -1 and the input state is
        // returned unchanged, while with 2 it becomes 1 and the machine reruns.
        int count = in.getAdditionalAddresses() - 1;
        return count >= 0 ? this.updateAdditionalAddressCount(in, count) : in;
    }

    @Override
    public TaximeterFsmState removeDriverCorrection(TaximeterFsmState in) {
        // Removing resets the driver correction to zero through the same path as any update, so
        // the machine still reruns.
        return this.updateDriverCorrection(in, BigDecimal.ZERO);
    }

    @Override
    public TaximeterFsmState removeOption(TaximeterFsmState in, long optionId) {
        HashSet<Long> options = new HashSet<>();
        options.addAll(in.getOptions());
        // remove returns false when the id is not present, in which case the original state object
        // is returned and the machine is not run.
        if (options.remove(optionId))
            return this.updateOptions(in, options);
        return in;
    }

    @Override
    public TaximeterFsmState trackDistanceAndTime(TaximeterFsmState in,
                                                  long distanceAccounted,
                                                  long distanceTotal,
                                                  long durationAccounted,
                                                  long durationTotal) {
        // Delegates with geolocation id 0.
        return this.trackDistanceAndTime(in, 0L, distanceAccounted, distanceTotal, durationAccounted, durationTotal);
    }

    @Override
    public TaximeterFsmState trackDistanceAndTime(TaximeterFsmState in,
                                                  long geolocationId,
                                                  long distanceAccounted,
                                                  long distanceTotal,
                                                  long durationAccounted,
                                                  long durationTotal) {
        TrackInput input = BuiltInTrackDataInput.create(geolocationId, distanceAccounted, distanceTotal, durationAccounted, durationTotal);
        // An input that reports itself empty leaves the state unchanged and skips the machine
        // entirely.
        return input.isEmpty() ? in : this.fsm.apply(in, input);
    }

    @Override
    public TaximeterFsmState trackIdle(TaximeterFsmState in, long idleDuration) {
        // Only a positive idle duration reaches the machine; 0 or a negative value returns the
        // input state as is.
        return idleDuration > 0 ? this.fsm.apply(in, BuiltInTrackIdleInput.create(idleDuration)) : in;
    }

    @Override
    public TaximeterFsmState updateDriverCorrection(TaximeterFsmState in, BigDecimal value) {
        // Replaces only the driver correction with value and reruns the machine on the copy with
        // the empty input.
        return this.fsm.apply(new TaximeterFsmStateImpl(in.getExplanations(),
                                                         in.getTracker(),
                                                         in.getInclusion(),
                                                         in.getTotalAmount(),
                                                         in.getSubmissionBaseCost(),
                                                         in.getSubmissionPathCost(),
                                                         in.getTransferFinal(),
                                                         in.getTransferThrough(),
                                                         in.getDispatcherCorrection(),
                                                         value,
                                                         in.getBonus(),
                                                         in.getDiscount(),
                                                         in.getModifier(),
                                                         in.getIdleBeforeSeat(),
                                                         in.getCostThreshold(),
                                                         in.getOptions(),
                                                         in.getInitialGeolocationId(),
                                                         in.getAdditionalAddresses(),
                                                         in.isFinal(),
                                                         in.seekIdle()),
                              EmptyInput.getInstance());
    }

    @Override
    public TaximeterFsmState updateFinalTransfer(TaximeterFsmState in, BigDecimal value) {
        // Replaces only the final transfer; value goes through Objects.requireNotNull with its
        // message before the copy is built.
        return this.fsm.apply(new TaximeterFsmStateImpl(in.getExplanations(),
                                                        in.getTracker(),
                                                        in.getInclusion(),
                                                        in.getTotalAmount(),
                                                        in.getSubmissionBaseCost(),
                                                        in.getSubmissionPathCost(),
                                                        Objects.requireNotNull(value, "Final transfer value can not be null"),
                                                        in.getTransferThrough(),
                                                        in.getDispatcherCorrection(),
                                                        in.getDriverCorrection(),
                                                        in.getBonus(),
                                                        in.getDiscount(),
                                                        in.getModifier(),
                                                        in.getIdleBeforeSeat(),
                                                        in.getCostThreshold(),
                                                        in.getOptions(),
                                                        in.getInitialGeolocationId(),
                                                        in.getAdditionalAddresses(),
                                                        in.isFinal(),
                                                        in.seekIdle()),
                              EmptyInput.getInstance());
    }

    @Override
    public TaximeterFsmState updateTrack(TaximeterFsmState in, TaximeterTracker track) {
        // The replay starts from the track's first geolocation id, or keeps the state's current
        // one when the track has none. Inclusion is always re-inferred from that id, but the cost
        // threshold is recomputed only when the id differs: with a current id 7 and a track
        // starting at 9, both come from id 9, while with a track holding no id, inclusion is
        // re-inferred for 7 and the old threshold is kept.
        long initialGeoLocationId = track.findFirstGeolocationId().getOrElse(in.getInitialGeolocationId());
        // Start from an empty track and replay every recorded input
        TaximeterFsmState out = new TaximeterFsmStateImpl(Collections.<ExplanationItem>emptyList(),
                                                          new TaximeterTracker(),
                                                          this.inclusionInference.apply(initialGeoLocationId),
                                                          in.getTotalAmount(),
                                                          in.getSubmissionBaseCost(),
                                                          in.getSubmissionPathCost(),
                                                          in.getTransferFinal(),
                                                          in.getTransferThrough(),
                                                          in.getDispatcherCorrection(),
                                                          in.getDriverCorrection(),
                                                          in.getBonus(),
                                                          in.getDiscount(),
                                                          in.getModifier(),
                                                          in.getIdleBeforeSeat(),
                                                          initialGeoLocationId == in.getInitialGeolocationId()
                                                                  ? in.getCostThreshold()
                                                                  : this.costThresholdInference.apply(initialGeoLocationId),
                                                          in.getOptions(),
                                                          initialGeoLocationId,
                                                          in.getAdditionalAddresses(),
                                                          in.isFinal(),
                                                          in.seekIdle());
        // Inputs are applied in the track's iteration order, each to the state produced by the one
        // before; a last apply with the empty input follows the final track input, as the other
        // updates end.
        for (TrackInput i : track)
            out = this.fsm.apply(out, i);
        return this.fsm.apply(out, EmptyInput.getInstance());
    }
}
