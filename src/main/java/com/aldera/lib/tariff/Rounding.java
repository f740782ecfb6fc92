/*
 * Supplies rounding functions for BigDecimal amounts: byFactor rounds up to a multiple of a
 * nonzero step and noOp returns values unchanged. The private constructor means the class cannot
 * be instantiated or subclassed from outside.
 */
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Functions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Objects;

public abstract class Rounding {
    private static final MathContext DEFAULT_MATH_CONTEXT = MathContext.DECIMAL128;

    private Rounding() {
    }

    public static Function<BigDecimal, BigDecimal> byFactor(final BigDecimal factor) {
        Objects.requireNonNull(factor, "Factor value must be specified");
        if (factor.compareTo(BigDecimal.ZERO) != 0) {
            // The sign of the factor is dropped, so -5 and 5 give the same steps.
            final BigDecimal abs = factor.abs();
            // rounds the value up to the nearest multiple of the factor
            return new Function<BigDecimal, BigDecimal>() {
                public BigDecimal apply(BigDecimal value) {
                    BigDecimal unit = abs;
                    // With factor 5, value 12 gives 12/5 = 2.4, CEILING makes it 3 and the result
                    // is 15; value -12 gives -2.4, raised to -2, so the result is -10.
                    return unit.multiply(value.divide(unit, Rounding.DEFAULT_MATH_CONTEXT).setScale(0, RoundingMode.CEILING), Rounding.DEFAULT_MATH_CONTEXT);
                }
            };
        }
        throw new IllegalArgumentException("Factor value must be not equal to 0");
    }

    public static Function<BigDecimal, BigDecimal> noOp() {
        return Functions.identity();
    }
}
