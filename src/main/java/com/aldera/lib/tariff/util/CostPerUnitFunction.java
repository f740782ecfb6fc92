/*
 * Multiplies the units by the fixed cost under Defaults.mathContext, step-rounds the product, and
 * returns it paired with the units as given.
 */
package com.aldera.lib.tariff.util;

import com.aldera.lib.tariff.Defaults;
import com.aldera.lib.tariff.functional.Function;
import com.aldera.lib.tariff.functional.Tuple;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Prices a number of units at one cost per unit; the result is (step-rounded cost, units).
 */
public final class CostPerUnitFunction implements Function<BigDecimal, Tuple<BigDecimal, BigDecimal>>, Serializable {

    /**
     * Shared instance for a cost of zero.
     */
    public static final CostPerUnitFunction ZERO = new CostPerUnitFunction(BigDecimal.ZERO);

    private final BigDecimal costPerUnit;

    public CostPerUnitFunction(BigDecimal costPerUnit) {
        this.costPerUnit = Objects.requireNotNull(costPerUnit, "Cost per unit must be not null");
    }

    @Override
    public Tuple<BigDecimal, BigDecimal> apply(BigDecimal units) {
        // Example: 1.5 units at a cost of 10 gives 15 before step rounding. The units go back
        // unrounded, so callers can see the amount that was charged.
        return Tuple.create(Defaults.Math.stepRound.apply(units.multiply(costPerUnit, Defaults.mathContext)), units);
    }
}
