/*
 * Builds piecewise-linear cost functions from (start, rate) pairs. Each pair sets the rate from
 * its start up to the next pair's start, and the last rate applies without end. createRaw copies
 * the pairs, sorts them by start, and puts a (0, 0) pair in front when the first pair does not
 * start at zero. The returned function takes an offset already used and a further amount, both as
 * longs, converts them, and charges the amount across the intervals it crosses.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.functional.BinaryFunction;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IntervalCostFunctionFactory {
    /**
     * Orders pairs by start only and ignores the rates. Collections.sort is stable, so pairs with
     * equal starts keep their given order.
     */
    private static final class TupleComparator
            implements Comparator<Tuple<BigDecimal, BigDecimal>> {
        @Override
        public int compare(final Tuple<BigDecimal, BigDecimal> o1,
                           final Tuple<BigDecimal, BigDecimal> o2) {
            return o1.one.compareTo(o2.one);
        }
    }

    private static final class LinearIntervalCostFunction
            implements BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>> {
        private final List<Tuple<BigDecimal, BigDecimal>> intervals;
        private final Function<Long, BigDecimal> inputConversion;

        LinearIntervalCostFunction(final List<Tuple<BigDecimal, BigDecimal>> intervals,
                                   final Function<Long, BigDecimal> inputConversion) {
            this.intervals = intervals;
            this.inputConversion = inputConversion;
        }

        /**
         * lhs is the offset already used and rhs the further amount to charge. The result pairs
         * the rounded cost with the converted amount.
         */
        @Override
        public Tuple<BigDecimal, BigDecimal> apply(final Long lhs, final Long rhs) {
            final BigDecimal convertedTo = inputConversion.apply(rhs);
            BigDecimal remaining = convertedTo;
            BigDecimal cost = BigDecimal.ZERO;
            BigDecimal offset = inputConversion.apply(lhs);

            // find the interval containing the offset
            int index = 0;
            final int last = intervals.size() - 1;
            // Stops at the first interval whose successor starts at or beyond the offset, so an
            // offset exactly on a boundary stays in the earlier interval. With a single interval,
            // index stays 0.
            for (; index < last; ++index) {
                if (intervals.get(index + 1).one.compareTo(offset) >= 0) {
                    break;
                }
            }

            // Walks whole intervals while the charged span still reaches past the next start,
            // charging the part up to that start at the current interval's rate.
            for (; index < last; ++index) {
                final Tuple<BigDecimal, BigDecimal> nextCostInterval = intervals.get(index + 1);
                if (offset.add(remaining, Defaults.mathContext)
                        .compareTo(nextCostInterval.one) <= 0) {
                    break;
                }

                final Tuple<BigDecimal, BigDecimal> costInterval = intervals.get(index);
                final BigDecimal available = nextCostInterval.one.subtract(offset, Defaults.mathContext);
                cost =
                        cost.add(
                                available.multiply(costInterval.two, Defaults.mathContext),
                                Defaults.mathContext);
                offset = nextCostInterval.one;
                remaining = remaining.subtract(available, Defaults.mathContext);
            }

            // Worked example with intervals (0,0), (10,2), (20,1), offset 5 and amount 20: 5 units
            // at rate 0 reach 10, 10 units at rate 2 reach 20 and cost 20, and the last 5 units at
            // rate 1 add 5, giving 25 before stepRound.
            cost =
                    cost.add(
                            remaining.multiply(
                                    intervals.get(index).two,
                                    Defaults.mathContext),
                            Defaults.mathContext);

            // Only the cost goes through Defaults.Math.stepRound. The converted amount is returned
            // as converted.
            return Tuple.create(Defaults.Math.stepRound.apply(cost), convertedTo);
        }
    }

    public static BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>> createRaw(
            final List<Tuple<BigDecimal, BigDecimal>> intervals,
            final Function<Long, BigDecimal> inputConversion) {
        final List<Tuple<BigDecimal, BigDecimal>> list =
                new ArrayList<Tuple<BigDecimal, BigDecimal>>(intervals);
        Collections.sort(list, new TupleComparator());
        // An empty list becomes just (0, 0), so every charge under it costs zero.
        if (list.isEmpty() || list.get(0).one.compareTo(BigDecimal.ZERO) != 0) {
            list.add(0, Tuple.create(BigDecimal.ZERO, BigDecimal.ZERO));
        }

        return new LinearIntervalCostFunction(list, inputConversion);
    }

    public static BinaryFunction<Long, Long, Tuple<BigDecimal, BigDecimal>> createRaw(
            final List<Tuple<BigDecimal, BigDecimal>> intervals) {
        // The default conversion turns each long into an exact BigDecimal.
        return createRaw(
                intervals,
                new Function<Long, BigDecimal>() {
                    @Override
                    public BigDecimal apply(final Long value) {
                        return new BigDecimal(value);
                    }
                });
    }

    /**
     * The private constructor keeps the class from being instantiated, so only the static
     * factories produce functions.
     */
    private IntervalCostFunctionFactory() {
    }
}
