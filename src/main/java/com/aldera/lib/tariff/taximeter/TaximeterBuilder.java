/*
 * Gathers tariff settings through chained setters and, in build(), turns them into a taximeter
 * made of three parts: an inclusion lookup per geolocation, a minimum-cost lookup per geolocation,
 * and a pricing state machine for idle time, distance, time, options and additional addresses.
 * Setters can be called in any order before build(). Each build() copies the included amounts,
 * thresholds and options and fixes the current roundings, so a later setter call does not change
 * those parts of a taximeter that was already built.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.Rounding;
import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsm;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.Value;
import com.aldera.lib.tariff.functional.BinaryFunction;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Functions;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.util.CostPerUnitFunction;
import com.aldera.lib.tariff.util.Objects;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a tariff and builds its taximeter. Tariff values are per kilometre and per minute,
 * track inputs come in metres and milliseconds: included distance and time are turned into track
 * units here, and tracked amounts into tariff units (then rounded up to the rounding unit) before
 * they are priced. Values per geolocation: 0 holds the tariff's own items, other ids its zones.
 */
public final class TaximeterBuilder {

    /**
     * Used both ways: included kilometres are multiplied by it to get metres, and tracked metres
     * are divided by it to get kilometres.
     */
    private static final BigDecimal METRES_PER_KM = new BigDecimal(1000);
    /**
     * Used both ways: included minutes are multiplied into milliseconds, and tracked milliseconds
     * are divided back into minutes.
     */
    private static final BigDecimal MILLIS_PER_MINUTE = new BigDecimal(60000);

    /**
     * Stays 0 unless it is set, and is handed unchanged to the built taximeter.
     */
    private long mainGeolocationId;
    /**
     * Zero until set, so idle time is free by default.
     */
    private BigDecimal idleCost = BigDecimal.ZERO;
    private BigDecimal additionalAddressCost = BigDecimal.ZERO;
    /**
     * All three roundings are no-ops until their setter is called; rounding(unit) makes the
     * replacement.
     */
    private Function<BigDecimal, BigDecimal> distanceRounding = Rounding.noOp();
    private Function<BigDecimal, BigDecimal> timeRounding = Rounding.noOp();
    private Function<BigDecimal, BigDecimal> costRounding = Rounding.noOp();
    /**
     * Keyed by geolocation and held in metres. A geolocation that was never set has no entry.
     */
    private final Map<Long, Long> distanceIncluded = new HashMap<>();
    /**
     * Same as distanceIncluded, but held in milliseconds.
     */
    private final Map<Long, Long> timeIncluded = new HashMap<>();
    /**
     * Per geolocation, (threshold, cost) pairs kept in call order; nothing here sorts them or
     * merges duplicates, so a repeated threshold adds a second pair.
     */
    private final Map<Long, List<Tuple<BigDecimal, BigDecimal>>> distanceCostIntervals = new HashMap<>();
    private final Map<Long, List<Tuple<BigDecimal, BigDecimal>>> timeCostIntervals = new HashMap<>();
    /**
     * put overwrites, so the last setCostThreshold call for a geolocation wins.
     */
    private final Map<Long, BigDecimal> costThresholds = new HashMap<>();
    /**
     * Keyed by option id; setting the same id again replaces the earlier name and value.
     */
    private final Map<Long, TaximeterOption> options = new HashMap<>();

    /**
     * A zero rounding unit means no rounding.
     */
    private static Function<BigDecimal, BigDecimal> rounding(BigDecimal unit) {
        // signum() also treats 0.00 as zero. A null unit throws here, when the setter is called.
        return unit.signum() == 0 ? Rounding.<BigDecimal>noOp() : Rounding.byFactor(unit);
    }

    /**
     * Maps a tracked amount (metres or milliseconds) to tariff units and then applies the
     * rounding. For example, 2500 m / 1000 gives 2.5 km before distance rounding.
     */
    private static Function<Long, BigDecimal> conversion(final BigDecimal trackUnitsPerTariffUnit,
                                                         Function<BigDecimal, BigDecimal> rounding) {
        return Functions.andThen(new Function<Long, BigDecimal>() {
            @Override
            public BigDecimal apply(Long value) {
                // The quotient's precision comes from Defaults.mathContext. For example, 100000 ms
                // gives 1.666… minutes before time rounding.
                return new BigDecimal(value).divide(trackUnitsPerTariffUnit, Defaults.mathContext);
            }
        }, rounding);
    }

    /**
     * The list for a geolocation is created on its first interval; later intervals are appended to
     * it.
     */
    private static void addInterval(Map<Long, List<Tuple<BigDecimal, BigDecimal>>> table, long geolocationId,
                                    BigDecimal threshold, BigDecimal value) {
        List<Tuple<BigDecimal, BigDecimal>> intervals = table.get(geolocationId);
        if (intervals == null) {
            intervals = new ArrayList<>();
            table.put(geolocationId, intervals);
        }
        intervals.add(Tuple.create(threshold, value));
    }

    /**
     * Makes one cost function per geolocation that has intervals; a geolocation with no intervals
     * has no key in the result.
     */
    private static Map<Long, BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>>> costFunctions(
            Map<Long, List<Tuple<BigDecimal, BigDecimal>>> table, Function<Long, BigDecimal> conversion) {
        Map<Long, BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>>> result = new HashMap<>();
        for (Map.Entry<Long, List<Tuple<BigDecimal, BigDecimal>>> entry : table.entrySet()) {
            // Every geolocation gets the same conversion, so tracked amounts are converted and
            // rounded before the intervals price them.
            result.put(entry.getKey(), IntervalCostFunctionFactory.createRaw(entry.getValue(), conversion));
        }
        return result;
    }

    public TaximeterBuilder setMainGeolocationId(long geolocationId) {
        this.mainGeolocationId = geolocationId;
        return this;
    }

    /**
     * Cost of one minute of idle.
     */
    public TaximeterBuilder setIdleCost(BigDecimal cost) {
        // Checking here makes a null fail at setup instead of during pricing.
        this.idleCost = Objects.requireNotNull(cost, "Idle cost must be not null");
        return this;
    }

    /**
     * Rounding unit of charged distance, in kilometres.
     */
    public TaximeterBuilder setDistanceRounding(BigDecimal unit) {
        this.distanceRounding = rounding(unit);
        return this;
    }

    /**
     * Rounding unit of charged time, in minutes.
     */
    public TaximeterBuilder setTimeRounding(BigDecimal unit) {
        this.timeRounding = rounding(unit);
        return this;
    }

    /**
     * Rounding unit of the total amount.
     */
    public TaximeterBuilder setCostRounding(BigDecimal unit) {
        this.costRounding = rounding(unit);
        return this;
    }

    public TaximeterBuilder setAdditionalAddressCost(BigDecimal cost) {
        this.additionalAddressCost = Objects.requireNotNull(cost, "Additional address cost must be not null");
        return this;
    }

    /**
     * Free distance in kilometres; a negative value means none.
     */
    public TaximeterBuilder setDistanceIncluded(long geolocationId, BigDecimal km) {
        // Example: 1.5 km becomes 1500 m. longValue() drops fractions of a metre, so 1.2345 km
        // becomes 1234. A negative value stays negative, and a null km throws.
        this.distanceIncluded.put(geolocationId, km.multiply(METRES_PER_KM, Defaults.mathContext).longValue());
        return this;
    }

    /**
     * Free time in minutes; a negative value means none.
     */
    public TaximeterBuilder setTimeIncluded(long geolocationId, BigDecimal minutes) {
        // Example: 2.5 minutes becomes 150000 ms.
        this.timeIncluded.put(geolocationId, minutes.multiply(MILLIS_PER_MINUTE, Defaults.mathContext).longValue());
        return this;
    }

    /**
     * Cost of a kilometre from the threshold (km) on.
     */
    public TaximeterBuilder setDistanceCostInterval(long geolocationId, BigDecimal threshold, BigDecimal cost) {
        // Threshold and cost are stored as given, in kilometres; build() passes this list to the
        // interval factory together with the metres-to-kilometres conversion.
        addInterval(this.distanceCostIntervals, geolocationId, threshold, cost);
        return this;
    }

    /**
     * Cost of a minute from the threshold (minutes) on.
     */
    public TaximeterBuilder setTimeCostInterval(long geolocationId, BigDecimal threshold, BigDecimal cost) {
        addInterval(this.timeCostIntervals, geolocationId, threshold, cost);
        return this;
    }

    /**
     * The least a trip that starts in the geolocation costs.
     */
    public TaximeterBuilder setCostThreshold(long geolocationId, BigDecimal amount) {
        this.costThresholds.put(geolocationId, Objects.requireNotNull(amount, "Cost threshold must be not null"));
        return this;
    }

    public TaximeterBuilder setOptionCost(long optionId, String name, Value value) {
        // Unlike the cost setters, neither name nor value is checked for null.
        this.options.put(optionId, new TaximeterOption(name, value));
        return this;
    }

    public Taximeter build() {
        // Built from the roundings as they are now, so a rounding set after this call does not
        // affect this taximeter.
        final Function<Long, BigDecimal> distanceConversion = conversion(METRES_PER_KM, this.distanceRounding);
        final Function<Long, BigDecimal> timeConversion = conversion(MILLIS_PER_MINUTE, this.timeRounding);
        // Snapshots that the inclusion closure captures, so later setDistanceIncluded or
        // setTimeIncluded calls don't reach it.
        final Map<Long, Long> distanceIncluded = new HashMap<>(this.distanceIncluded);
        final Map<Long, Long> timeIncluded = new HashMap<>(this.timeIncluded);

        Function<Long, TaximeterInclusion> inclusionInference = new Function<Long, TaximeterInclusion>() {
            @Override
            public TaximeterInclusion apply(Long geolocationId) {
                // Time comes before distance in the factory's arguments; for a geolocation with no
                // entry, get() returns null and that is what Option.create receives.
                return TaximeterInclusionFactory.create(Option.create(timeIncluded.get(geolocationId)),
                                                        Option.create(distanceIncluded.get(geolocationId)));
            }
        };
        // Idle milliseconds are converted to minutes and time-rounded, then priced at idleCost per
        // minute. For example, 90000 ms with no rounding is 1.5 minutes, which at a cost of 10
        // gives 15 before step rounding.
        TaximeterFsm fsm = new TaximeterFsmImpl(
                this.costRounding,
                Functions.andThen(timeConversion, new CostPerUnitFunction(this.idleCost)),
                costFunctions(this.distanceCostIntervals, distanceConversion),
                costFunctions(this.timeCostIntervals, timeConversion),
                new HashMap<>(this.options),
                new CostPerUnitFunction(this.additionalAddressCost));
        return new TaximeterImpl(inclusionInference,
                                 Functions.wrapMapAsFunction(new HashMap<>(this.costThresholds)),
                                 fsm,
                                 this.mainGeolocationId);
    }

    /**
     * Inclusion of the fixed-cost taximeter: nothing is free.
     */
    static final class ZeroInclusionInference implements Function<Long, TaximeterInclusion>, Serializable {
        /**
         * The id is ignored: every geolocation, including 0, gets InclusionEmpty.getInstance().
         */
        @Override
        public TaximeterInclusion apply(Long geolocationId) {
            return InclusionEmpty.getInstance();
        }
    }
}
