/*
 * Collects per-order pricing inputs through chained setUp calls and turns them into the first
 * taximeter state. Fields start at neutral defaults in the instance initializer, and each setter
 * replaces one value and returns the builder. build looks up the inclusion rule and cost threshold
 * for the initial geolocation, assembles a state with no explanations and a value of zero, and
 * runs it once through the FSM with an EmptyInput, so the returned state already holds a computed
 * breakdown.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.EmptyInput;
import com.aldera.lib.tariff.TaximeterFsm;
import com.aldera.lib.tariff.TaximeterFsmState;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.Value;
import com.aldera.lib.tariff.ValueFixed;
import com.aldera.lib.tariff.ValueMultiplied;
import com.aldera.lib.tariff.ValuePercent;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.util.Objects;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class TaximeterFsmStateBuilderImpl implements TaximeterFsmStateBuilder {

    /**
     * Gives the starting inclusion rule for a geolocation id; called once per build.
     */
    private final Function<Long, TaximeterInclusion> initialInclusion;
    /**
     * Gives the optional threshold amount for a geolocation id; when it is defined, the FSM also
     * prices the trip from it and keeps the higher total.
     */
    private final Function<Long, Option<BigDecimal>> costThreshold;
    /**
     * The machine that build runs the initial state through.
     */
    private final TaximeterFsm fsm;

    private BigDecimal submissionCost;
    private BigDecimal submissionPathCost;
    private BigDecimal transferFinal;
    private BigDecimal transferThrough;
    private Option<BigDecimal> bonusValue;
    private Option<Value> discount;
    private Option<Value> modifier;
    /**
     * A (value, minutes) pair in that order; the FSM reads the first element as the item's value
     * and the second as its count.
     */
    private Option<Tuple<BigDecimal, BigDecimal>> idleBeforeSeat;
    private int additionalAddressCount;
    private BigDecimal dispatcherCorrection;
    private BigDecimal driverCorrection;

    /**
     * Defaults to a new empty tracker, which makes the FSM feed an end-of-inclusion marker first
     * when the inclusion is empty.
     */
    private TaximeterTracker initialTracker;
    private Set<Long> options;
    private long initialGeolocationId;

    // -----------------------------------------------------------------------------------------------------------------

    {
        // Zero amounts and undefined options are neutral defaults: the FSM drops zero submission
        // items and skips undefined options.
        submissionCost = BigDecimal.ZERO;
        submissionPathCost = BigDecimal.ZERO;
        transferFinal = BigDecimal.ZERO;
        transferThrough = BigDecimal.ZERO;
        bonusValue = Option.none();
        discount = Option.none();
        modifier = Option.none();
        idleBeforeSeat = Option.none();
        additionalAddressCount = 0;
        driverCorrection = dispatcherCorrection = BigDecimal.ZERO;
        initialTracker = new TaximeterTracker();
        options = new HashSet<>();
    }

    // -----------------------------------------------------------------------------------------------------------------

    TaximeterFsmStateBuilderImpl(
            long initialGeoId,
            Function<Long, TaximeterInclusion> initialInclusion,
            Function<Long, Option<BigDecimal>> costThreshold,
            TaximeterFsm fsm) {
        this.initialInclusion = initialInclusion;
        this.costThreshold = costThreshold;
        this.fsm = fsm;
        this.initialGeolocationId = initialGeoId;
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public TaximeterFsmState build() {

        // Inclusion and threshold are resolved from the geolocation id at build time, so
        // setUpInitialGeolocation must be called before build to affect them.
        TaximeterInclusion actualInclusion = initialInclusion.apply(initialGeolocationId);
        Option<BigDecimal> actualThreshold = costThreshold.apply(initialGeolocationId);

        // isFinal starts false; seekIdle is true only for a distance-only inclusion, which makes
        // idle time inside the inclusion chargeable.
        TaximeterFsmState initialState = new TaximeterFsmStateImpl(
                Collections.emptyList(),
                initialTracker,
                actualInclusion,
                BigDecimal.ZERO,
                submissionCost, submissionPathCost,
                transferFinal, transferThrough,
                dispatcherCorrection,
                driverCorrection,
                bonusValue,
                discount, modifier, idleBeforeSeat,
                actualThreshold,
                Collections.unmodifiableSet(options),
                initialGeolocationId,
                additionalAddressCount, false,
                actualInclusion instanceof InclusionDistanceOnly);

        // Running EmptyInput fills in the explanations and the value, which are empty and zero in
        // the state built above.
        return fsm.apply(initialState, EmptyInput.getInstance());
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public TaximeterFsmStateBuilder setUpAdditionalAddressCount(int additionalAddressCount) {
        // Zero is allowed; only negative counts are rejected.
        if (additionalAddressCount < 0) {
            throw new IllegalArgumentException("Address count can not be less than 0");
        }
        this.additionalAddressCount = additionalAddressCount;
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpBonus(BigDecimal value) {
        this.bonusValue = Option.create(value);
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpDiscountFixed(BigDecimal value) {
        // Fixed and percent discounts share one field, so the later setter wins; the FSM applies
        // the resulting Value to the discount baseline.
        this.discount = Option.create(value).map(new Function<BigDecimal, Value>() {
            @Override
            public Value apply(BigDecimal x) {
                return new ValueFixed(x);
            }
        });
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpDiscountPercent(BigDecimal value) {
        this.discount = Option.create(value).map(new Function<BigDecimal, Value>() {
            @Override
            public Value apply(BigDecimal x) {
                return new ValuePercent(x);
            }
        });
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpDispatcherCorrection(BigDecimal value) {
        // Null is rejected here because the FSM compares each correction with zero.
        this.dispatcherCorrection = Objects.requireNotNull(
                value, "Dispatcher correction value cannot be null");
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpDriverCorrection(BigDecimal value) {
        this.driverCorrection = Objects.requireNotNull(
                value, "Dispatcher correction value cannot be null");
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpIdleBeforeSeat(BigDecimal minutes, BigDecimal value) {
        // The value goes first in the tuple even though minutes is the first parameter.
        this.idleBeforeSeat = Option.create(Tuple.create(
                Objects.requireNotNull(value,   "Given idle cost value must be not null"),
                Objects.requireNotNull(minutes, "Given idle duration (minutes) must be not null")
        ));
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpInitialGeolocation(long geolocationId) {
        // Also sets the key for the inclusion and threshold lookups in build.
        this.initialGeolocationId = geolocationId;
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpInitialTrack(TaximeterTracker initialTracker) {
        // Replacing the tracker changes whether the FSM feeds an end-of-inclusion marker first,
        // since it does so only for an empty tracker.
        this.initialTracker = Objects.requireNotNull(initialTracker, "Initial tracker value can not be null");
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpModifierFixed(BigDecimal value) {
        // Fixed and multiplied modifiers share one field, so the last call wins; the FSM applies
        // it to the base value.
        this.modifier = Option.create(value).map(new Function<BigDecimal, Value>() {
            @Override
            public Value apply(BigDecimal x) {
                return new ValueFixed(x);
            }
        });
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpModifierMultiplied(BigDecimal value) {
        this.modifier = Option.create(value).map(new Function<BigDecimal, Value>() {
            @Override
            public Value apply(BigDecimal x) {
                return new ValueMultiplied(x);
            }
        });
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpOption(long optionId) {
        // Stored in a set, so a repeated id is kept once; ids missing from the FSM's option table
        // are skipped when options are priced.
        this.options.add(optionId);
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpSubmissionBaseCost(BigDecimal cost) {
        // Null is rejected; a zero cost leaves no item in the breakdown.
        this.submissionCost = Objects.requireNotNull(cost, "Submission cost must be not null");
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpSubmissionPathCost(BigDecimal cost) {
        this.submissionPathCost = Objects.requireNotNull(cost, "Submission path cost must be not null");
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpTransferFinalCost(BigDecimal cost) {
        this.transferFinal = Objects.requireNotNull(cost, "Transfer's `final` part value can-not be null");
        return this;
    }

    @Override
    public TaximeterFsmStateBuilder setUpTransferThroughCost(BigDecimal cost) {
        this.transferThrough = Objects.requireNotNull(cost, "Transfer's `through` part value can-not be null");
        return this;
    }

    // -----------------------------------------------------------------------------------------------------------------

}
