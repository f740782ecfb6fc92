/*
 * Shared BigDecimal arithmetic: one MathContext for every operation, money rounding to hundredths,
 * a percent of an amount, a non-negativity test for longs, and the fold step that totals
 * explanation items. Each function is a stateless constant, so the nested holders are used without
 * creating instances.
 */
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.BinaryFunction;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Predicate;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Arithmetic shared by the library: the math context, money rounding and the explanation sum.
 */
public final class Defaults {

    /**
     * DECIMAL128 gives 34 significant digits with half-even rounding; percentOf and
     * explanationValue both compute in it.
     */
    public static final MathContext mathContext = MathContext.DECIMAL128;

    private Defaults() {
    }

    public static final class Math {
        private static final BigDecimal HUNDRED = new BigDecimal(100);

        /**
         * Rounds money to its smallest step, 0.01, half up.
         */
        public static final Function<BigDecimal, BigDecimal> stepRound = new Function<BigDecimal, BigDecimal>() {
            @Override
            public BigDecimal apply(BigDecimal value) {
                // Sets scale 2, rounding half up: 12.345 gives 12.35, 12.344 gives 12.34, and 7
                // gives 7.00.
                return value.setScale(2, RoundingMode.HALF_UP);
            }
        };

        /**
         * (amount, percent) to the percent of the amount: (250, 10) gives 25.
         */
        public static final BinaryFunction<BigDecimal, BigDecimal, BigDecimal> percentOf =
                new BinaryFunction<BigDecimal, BigDecimal, BigDecimal>() {
                    @Override
                    public BigDecimal apply(BigDecimal amount, BigDecimal percent) {
                        // Multiplies before dividing, both in mathContext, and does not round to
                        // money: (33.33, 15) gives 4.9995.
                        return amount.multiply(percent, mathContext).divide(HUNDRED, mathContext);
                    }
                };

        private Math() {
        }
    }

    public static final class Predicates {
        public static final Predicate<Long> isNonNegative = new Predicate<Long>() {
            @Override
            public boolean test(Long value) {
                // Zero counts as non-negative; a null value throws on unboxing.
                return value >= 0;
            }
        };

        private Predicates() {
        }
    }

    public static final class Collectors {
        /**
         * Folds explanation items into the sum of their amounts.
         */
        public static final BinaryFunction<BigDecimal, ExplanationItem, BigDecimal> explanationValue =
                new BinaryFunction<BigDecimal, ExplanationItem, BigDecimal>() {
                    @Override
                    public BigDecimal apply(BigDecimal sum, ExplanationItem item) {
                        // Fold step: the caller supplies the starting sum, such as zero, and each
                        // item's amount is added to it in mathContext.
                        return sum.add(item.getAmount(), mathContext);
                    }
                };

        private Collectors() {
        }
    }
}
