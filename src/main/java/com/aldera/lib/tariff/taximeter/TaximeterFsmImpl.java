/*
 * Computes a taxi fare as a state machine. apply takes the current TaximeterFsmState and one
 * TrackInput, runs the input through the state's inclusion rule into the tracker, and rebuilds the
 * whole fare breakdown with an ExplanationCalculator. The calculator adds submission items,
 * per-geolocation distance and time items, idle time, options, a modifier, a discount, a bonus and
 * a rounding item, and folds them into the value. When the state has a cost threshold, a second
 * calculator prices the trip from that amount, and the higher rounded total wins.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.EndOfInclusionTrackInput;
import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.TaximeterFsm;
import com.aldera.lib.tariff.TaximeterFsmState;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.TrackDataInput;
import com.aldera.lib.tariff.TrackIdleInput;
import com.aldera.lib.tariff.TrackInput;
import com.aldera.lib.tariff.Value;
import com.aldera.lib.tariff.builtin.ExplanationOfGeoFencedItem;
import com.aldera.lib.tariff.builtin.ExplanationOfOptionItem;
import com.aldera.lib.tariff.builtin.ExplanationOfSimpleItem;
import com.aldera.lib.tariff.functional.BinaryFunction;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Iterators;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.util.CostPerUnitFunction;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no per-trip data: the final fields are pricing configuration, and all trip values come in
 * and go out through TaximeterFsmState.
 */
final class TaximeterFsmImpl implements TaximeterFsm, Serializable {

    /**
     * Distance pricing per geolocation id. Each function gets the distance already totalled in
     * that geolocation during this trip and the newly accounted distance, and returns a (value,
     * count) pair for one explanation item.
     */
    private final Map<Long, BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>>> distTable;
    /**
     * Maps the number of additional addresses to the (value, count) pair of the ADD_ADDRESS_COST
     * item.
     */
    private final Function<BigDecimal, Tuple<BigDecimal, BigDecimal>> additionalAddressCost;
    /**
     * Applied to the summed value; the difference between its input and its output becomes the
     * ROUNDING_AMOUNT item.
     */
    private final Function<BigDecimal, BigDecimal> roundCost;
    /**
     * Maps the summed idle duration to the (value, count) pair of the TRAVEL_IDLE_UNIT_COST item.
     */
    private final Function<Long, Tuple<BigDecimal, BigDecimal>> idleCost;

    /**
     * Time pricing per geolocation id, called like distTable but with the duration already
     * totalled there as its first argument.
     */
    private final Map<Long, BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>>> timeTable;
    /**
     * Option id to option definition; ids chosen in the state but absent here are skipped when
     * options are priced.
     */
    private final Map<Long, TaximeterOption> optionTable;

    // -----------------------------------------------------------------------------------------------------------------

    TaximeterFsmImpl(
            Function<BigDecimal, BigDecimal> roundCost,
            Function<Long, Tuple<BigDecimal, BigDecimal>> idleCost,
            Map<Long, BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>>> distTable,
            Map<Long, BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>>> timeTable,
            Map<Long, TaximeterOption> optionTable,
            Function<BigDecimal, Tuple<BigDecimal, BigDecimal>> additionalAddressCost) {
        this.additionalAddressCost = additionalAddressCost;
        this.roundCost = roundCost;
        this.idleCost = idleCost;
        this.distTable = distTable;
        this.timeTable = timeTable;
        this.optionTable = optionTable;
    }

    // -----------------------------------------------------------------------------------------------------------------

    private ExplanationItem accountDistance(Long geolocationId, Tuple<Long, Long> prevTotal, Long tracked) {

        BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>> distFn =
                distTable.get(geolocationId);

        Tuple<BigDecimal, BigDecimal> cost;
        // A geolocation with no distance function still yields an item, with zero value and zero
        // count, so each charged data input adds exactly one distance item.
        if (distFn == null) {
            BigDecimal zero = BigDecimal.ZERO;
            cost = Tuple.create(zero, zero);
        } else {
            // prevTotal.two is the distance total from earlier inputs in this geolocation, and 0
            // on the first visit, so the function can price a new segment relative to what was
            // already travelled there.
            cost = distFn.apply(prevTotal == null ? 0L : prevTotal.two, tracked);
        }

        return new ExplanationOfGeoFencedItem(geolocationId, cost.one, cost.two, ItemType.TRAVEL_DISTANCE_UNIT_COST);
    }

    // -----------------------------------------------------------------------------------------------------------------

    private ExplanationItem accountIdle(long duration) {
        // The idle item is built even for a duration of 0, unlike addSimple items, which skip zero
        // values.
        Tuple<BigDecimal, BigDecimal> idleEx = idleCost.apply(duration);
        return new ExplanationOfSimpleItem(idleEx.one, idleEx.two, ItemType.TRAVEL_IDLE_UNIT_COST);
    }

    // -----------------------------------------------------------------------------------------------------------------

    private ExplanationItem accountTime(Long geolocationId, Tuple<Long, Long> prevTotal, Long tracked) {

        BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>> timeFn =
                timeTable.get(geolocationId);

        Tuple<BigDecimal, BigDecimal> cost;
        if (timeFn == null) {
            BigDecimal zero = BigDecimal.ZERO;
            cost = Tuple.create(zero, zero);
        } else {
            // Uses prevTotal.one, the duration total, where accountDistance uses prevTotal.two.
            cost = timeFn.apply(prevTotal == null ? 0L : prevTotal.one, tracked);
        }

        return new ExplanationOfGeoFencedItem(geolocationId, cost.one, cost.two, ItemType.TRAVEL_TIME_UNIT_COST);
    }

    // -----------------------------------------------------------------------------------------------------------------

    private static void addSimple(
            List<ExplanationItem> list, BigDecimal value, BigDecimal count, ItemType type
    ) {
        // compareTo is used instead of equals, so 0 and 0.00 both count as zero and leave no item.
        if (value.compareTo(BigDecimal.ZERO) != 0) {
            list.add(new ExplanationOfSimpleItem(value, count, type));
        }
    }

    private static void addSimple(
            List<ExplanationItem> list, Option<Tuple<BigDecimal, BigDecimal>> value, ItemType type
    ) {
        // An undefined option adds nothing; a defined one still goes through the zero check.
        if (value.isDefined()) {
            Tuple<BigDecimal, BigDecimal> t = value.get();
            addSimple(list, t.one, t.two, type);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public TaximeterFsm fixedCostTaximeterFsm() {
        // Keeps rounding and idle pricing but drops the distance, time and option tables and
        // prices additional addresses at zero, so travel items come out as zero and no option
        // items appear.
        return new TaximeterFsmImpl(
                roundCost, idleCost,
                Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap(),
                CostPerUnitFunction.ZERO);
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public TaximeterFsmState apply(TaximeterFsmState current, TrackInput input) {

        // Step 1: apply input to corresponding inclusion strategy

        TaximeterInclusion inclusion = current.getInclusion();
        List<TrackInput> resultSequence;

        // With no inclusion rule and an empty tracker, an end-of-inclusion marker is fed before
        // the input, so computeTravelExplanations charges data inputs from the start; a non-empty
        // tracker gets only the input.
        if (inclusion.isEmpty()) {
            if (current.getTracker().isEmpty()) {
                resultSequence = Arrays.asList(EndOfInclusionTrackInput.getInstance(), input);
            } else {
                resultSequence = Collections.singletonList(input);
            }
        } else {
            Tuple<TaximeterInclusion, List<TrackInput>> predicateResult;
            // The inclusion returns its own next state together with the list of inputs that reach
            // the tracker.
            predicateResult = inclusion.apply(input);
            inclusion = predicateResult.one;
            resultSequence = predicateResult.two;
        }

        TaximeterTracker tracker = current.getTracker();
        for (TrackInput input_ : resultSequence) {

            // Each input is applied to the tracker returned for the previous one, in sequence
            // order.
            TaximeterTracker nextTracker = tracker.apply(input_);

            tracker = nextTracker;
        }

        // Step 2: compute intermediate explanation followed by an `explanationValue' of it

        ExplanationCalculator calc = new ExplanationCalculator();
        // The breakdown is rebuilt from the whole tracker on every call rather than added to the
        // previous explanations.
        BigDecimal computedValue = calc.computeBasic(tracker, current);

        // ===| THRESHOLD RULE APPLICATOIN |===========================================================

        Option<BigDecimal> threshold = current.getCostThreshold();
        if (threshold.isDefined()) {

            BigDecimal amount = threshold.get();
            ExplanationCalculator thrsCalc = new ExplanationCalculator();
            // A new calculator is needed because a calculator's explanation list accumulates and
            // it may compute only once.
            BigDecimal computedThrs = thrsCalc.computeOnThreshold(current, amount);

            // Strictly greater: with a basic total of 80 and a threshold total of 100 the result
            // is 100, while equal totals keep the basic breakdown; both totals already include
            // options, modifier, discount and rounding.
            if (computedThrs.compareTo(computedValue) > 0) {
                // Only explanations, tracker, inclusion and value change; every other field is
                // copied from current.
                return new TaximeterFsmStateImpl(
                    thrsCalc.getExplanations(), tracker, inclusion, computedThrs,
                    current.getSubmissionBaseCost(),
                    current.getSubmissionPathCost(),
                    current.getTransferFinal(),
                    current.getTransferThrough(),
                    current.getDispatcherCorrection(),
                    current.getDriverCorrection(),
                    current.getBonus(),
                    current.getDiscount(), current.getModifier(),
                    current.getIdleBeforeSeat(),
                    current.getCostThreshold(),
                    current.getOptions(),
                    current.getInitialGeolocationId(),
                    current.getAdditionalAddresses(),
                    current.isFinal(),
                    current.seekIdle());
            }
        }

        // ===|~/THRESHOLD RULE APPLICATOIN |========================================================

        return new TaximeterFsmStateImpl(
            calc.getExplanations(), tracker, inclusion, computedValue,
            current.getSubmissionBaseCost(),
            current.getSubmissionPathCost(),
            current.getTransferFinal(),
            current.getTransferThrough(),
            current.getDispatcherCorrection(),
            current.getDriverCorrection(),
            current.getBonus(),
            current.getDiscount(), current.getModifier(),
            current.getIdleBeforeSeat(),
            current.getCostThreshold(),
            current.getOptions(),
            current.getInitialGeolocationId(),
            current.getAdditionalAddresses(),
            current.isFinal(),
            current.seekIdle());
    }

    // -----------------------------------------------------------------------------------------------------------------

    class ExplanationCalculator {

        /**
         * Items accumulate across the compute steps, and computeValue folds whatever is present at
         * that moment, so the order of additions decides what options, modifier and discount are
         * based on.
         */
        private final List<ExplanationItem> explanations;
        /**
         * Set at the end of computeBasic or computeOnThreshold; checkNoComputed then rejects a
         * second run on the same instance.
         */
        private boolean computed;

        // -------------------------------------------------------------------------------------------------------------

        ExplanationCalculator() {
            this.explanations = new ArrayList<>();
            this.computed = false;
        }

        // -------------------------------------------------------------------------------------------------------------

        private void accountSubmission(TaximeterFsmState st) {
            // Each fixed amount gets count 1; addSimple drops zero amounts.
            BigDecimal one = BigDecimal.ONE;
            addSimple(explanations, st.getSubmissionBaseCost(), one, ItemType.BASECOST_STATIC);
            addSimple(explanations, st.getSubmissionPathCost(), one, ItemType.BASECOST_DYNAMIC);
            addSimple(explanations, st.getDispatcherCorrection(), one, ItemType.CORRECTION_BY_DISPATCHER);
            addSimple(explanations, st.getDriverCorrection(), one, ItemType.CORRECTION_BY_DRIVER);
            addSimple(explanations, st.getTransferFinal(), one, ItemType.TRANSFER_FINAL);
            addSimple(explanations, st.getTransferThrough(), one, ItemType.TRANSFER_THROUGH);

            // idleBeforeSeat holds (value, minutes), so the minutes become the item's count.
            addSimple(explanations, st.getIdleBeforeSeat(), ItemType.IDLE_BEFORE_SEAT_COST);

            int addressCount = st.getAdditionalAddresses();
            // The address cost function is called even for 0 addresses; its item is dropped only
            // when its value is zero.
            Tuple<BigDecimal, BigDecimal> addressCost =
                    additionalAddressCost.apply(new BigDecimal(addressCount));

            addSimple(explanations,
                    addressCost.one,
                    addressCost.two,
                    ItemType.ADD_ADDRESS_COST);
        }

        // -------------------------------------------------------------------------------------------------------------

        private void checkNoComputed() {
            if (computed) {
                throw new IllegalStateException("Already computed");
            }
        }

        // -------------------------------------------------------------------------------------------------------------

        private BigDecimal computeModifiers(TaximeterFsmState st, BigDecimal input) {
            // Compute modifier in accordance to `input':
            BigDecimal result = BigDecimal.ZERO;
            // The modifier is evaluated on the base value only, not on base plus options, and its
            // item is added even when it evaluates to zero.
            Option<Value> modifier = st.getModifier();
            if (modifier.isDefined()) {
                Value modifierFn = modifier.get();
                result = modifierFn.apply(input);
                explanations.add(
                        new ExplanationOfSimpleItem(result, BigDecimal.ONE, ItemType.MODIFIER));
            }
            return result;
        }

        // -------------------------------------------------------------------------------------------------------------

        private void computeNegativeExplanations(
                TaximeterFsmState st,
                BigDecimal input, BigDecimal sumUpOptions, BigDecimal sumUpModifiers
        ) {
            Option<Value> discount = st.getDiscount();
            if (discount.isDefined()) {
                MathContext mctx = Defaults.mathContext;
                // The discount base includes options and modifier: base 100, options 10 and
                // modifier 5 give a baseline of 115.
                BigDecimal baseline =
                    input.add(sumUpOptions, mctx)
                         .add(sumUpModifiers, mctx);
                Value value = discount.get();
                BigDecimal discVal = value.apply(baseline);

                // Caps the discount at the baseline: with baseline 115, a discount worth 30 adds
                // -30, and one worth 150 adds -115.
                if (baseline.compareTo(discVal) > 0) {
                    discVal = discVal.negate();
                } else {
                    discVal = baseline.negate();
                }
                explanations.add(new ExplanationOfSimpleItem(discVal, BigDecimal.ONE, ItemType.DISCOUNT));
            }

            Option<BigDecimal> bonus = st.getBonus();
            if (bonus.isDefined()) {
                // The bonus is subtracted in full, without the cap that the discount has.
                BigDecimal result = bonus.get().negate();
                explanations.add(new ExplanationOfSimpleItem(result, BigDecimal.ONE, ItemType.BONUS));
            }

        }

        // -------------------------------------------------------------------------------------------------------------

        private BigDecimal computeOptions(TaximeterFsmState st, BigDecimal input) {
            // Compute additional options in accordance to `input':
            BigDecimal result = BigDecimal.ZERO;
            Set<Long> desiredOptions = st.getOptions();
            // Each option is priced on the same input, not on a running total, and the amounts are
            // summed with Defaults.mathContext.
            for (Long opId : desiredOptions) {
                TaximeterOption op = optionTable.get(opId);
                if (op != null) {
                    Value opValue = op.getValue();
                    BigDecimal amount = opValue.apply(input);
                    result = result.add(amount, Defaults.mathContext);
                    explanations.add(
                        new ExplanationOfOptionItem(amount, BigDecimal.ONE, opId, op.getName()));
                }
            }
            return result;
        }

        // -------------------------------------------------------------------------------------------------------------

        private void computeTravelExplanations(TaximeterTracker tracker, boolean idleAfterSeat) {

            // idleDuration collects the idle time to charge; geoTotal keeps (duration, distance)
            // totals for each geolocation already charged after the marker.
            long idleDuration = 0;
            boolean precedesEOI = true;
            Map<Long, Tuple<Long, Long>> geoTotal = new HashMap<>();

            for (TrackInput i : tracker.compacted()) {
                // Inputs before the first end-of-inclusion marker fall inside the inclusion and
                // are not charged for distance or time.
                if (i instanceof EndOfInclusionTrackInput) {
                    precedesEOI = false;
                    continue;
                }
                if (i instanceof TrackIdleInput) {
                    // Idle before the marker is charged only when idleAfterSeat is set, which
                    // apply takes from the state's seekIdle; idle after the marker is always
                    // charged.
                    if (!precedesEOI || idleAfterSeat) {
                        TrackIdleInput ip = (TrackIdleInput) i;
                        idleDuration += ip.getDurationTotal();
                    }
                    continue;
                }
                // Data inputs before the marker produce no items at all.
                if (i instanceof TrackDataInput && !precedesEOI) {
                    TrackDataInput ip = (TrackDataInput) i;
                    Long geoId = ip.getGeolocationId();
                    Tuple<Long, Long> geoPrevTotal = geoTotal.get(geoId);

                    ExplanationItem x1 = accountDistance(
                            geoId, geoPrevTotal, ip.getDistanceAccounted());
                    explanations.add(x1);

                    ExplanationItem x2 = accountTime(
                            geoId, geoPrevTotal, ip.getDurationAccounted());
                    explanations.add(x2);

                    Tuple<Long, Long> newGeoTotal = null;

                    // The charges above use the accounted amounts, but the totals add the input's
                    // total duration and distance; for example (60, 500) followed by (30, 200) in
                    // one geolocation gives (90, 700).
                    if (geoPrevTotal == null) {
                        newGeoTotal = Tuple.create(ip.getDurationTotal(), ip.getDistanceTotal());
                    } else {
                        Long x1prev = geoPrevTotal.one;
                        Long x1new_ = ip.getDurationTotal() + x1prev;
                        Long x2prev = geoPrevTotal.two;
                        Long x2new_ = ip.getDistanceTotal() + x2prev;
                        newGeoTotal = Tuple.create(x1new_, x2new_);
                    }

                    geoTotal.put(geoId, newGeoTotal);
                }
            }

            // One idle item is added per calculation, after all travel items.
            ExplanationItem x = accountIdle(idleDuration);
            explanations.add(x);
        }

        // -------------------------------------------------------------------------------------------------------------

        BigDecimal computeBasic(TaximeterTracker tracker, TaximeterFsmState st) {
            checkNoComputed();

            // Order matters: submission and travel items form the base value from which options
            // and modifier are computed.
            accountSubmission(st);
            computeTravelExplanations(tracker, st.seekIdle());

            BigDecimal result = computeValue();

            BigDecimal options = computeOptions(st, result);
            BigDecimal modifiers = computeModifiers(st, result);
            // Discount and bonus are added after options and modifier, so the second computeValue
            // includes all of them.
            computeNegativeExplanations(st, result, options, modifiers);

            result = computeValue();

            // account rounding:
            BigDecimal rounded = roundCost.apply(result);
            final BigDecimal one = BigDecimal.ONE;

            // Records the rounding difference as an item: 123.40 rounded to 124 adds 0.60, and
            // equal values add nothing.
            addSimple(getExplanations(), rounded.subtract(result, Defaults.mathContext), one, 
                      ItemType.ROUNDING_AMOUNT);

            computed = true;
            return rounded;
        }

        // -------------------------------------------------------------------------------------------------------------

        BigDecimal computeOnThreshold(TaximeterFsmState st, BigDecimal thrs) {
            checkNoComputed();

            BigDecimal v = thrs;
            // The threshold amount replaces submission and travel items as the only base item;
            // options, modifier and discount are computed from it.
            explanations.add(new ExplanationOfSimpleItem(
                    v, BigDecimal.ONE, ItemType.AMOUNT_THRESHOLD));

            BigDecimal options = computeOptions(st, v);
            BigDecimal modifiers = computeModifiers(st, v);
            computeNegativeExplanations(st, v, options, modifiers);

            v = computeValue();

            // account rounding:
            BigDecimal rounded = roundCost.apply(v);
            final BigDecimal one = BigDecimal.ONE;

            addSimple(getExplanations(), rounded.subtract(v, Defaults.mathContext), one, 
                      ItemType.ROUNDING_AMOUNT);

            computed = true;
            return rounded;
        }


        // -------------------------------------------------------------------------------------------------------------

        BigDecimal computeValue() {
            // Folds every item gathered so far, starting at zero, with the explanationValue
            // collector; a call made part-way gives a partial sum.
            return Iterators.fold(explanations.iterator(),
                    BigDecimal.ZERO, Defaults.Collectors.explanationValue);
        }

        // -------------------------------------------------------------------------------------------------------------

        List<ExplanationItem> getExplanations() {
            // Returns the list itself, not a copy; apply passes it to the new state.
            return explanations;
        }
    }

}
