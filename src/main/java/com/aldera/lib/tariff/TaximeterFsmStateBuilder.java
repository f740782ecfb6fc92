/*
 * Fluent builder for a TaximeterFsmState: each setUp method takes one trip input and returns a
 * builder, so calls can be chained before build is called. Discount has a fixed and a percent form
 * and the modifier a fixed and a multiplied form, while the state exposes each as one optional
 * Value.
 */
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.taximeter.TaximeterTracker;

import java.math.BigDecimal;

public interface TaximeterFsmStateBuilder {
    TaximeterFsmState build();

    TaximeterFsmStateBuilder setUpAdditionalAddressCount(int count);

    TaximeterFsmStateBuilder setUpBonus(BigDecimal bonus);

    TaximeterFsmStateBuilder setUpDiscountFixed(BigDecimal discount);

    TaximeterFsmStateBuilder setUpDiscountPercent(BigDecimal discount);

    TaximeterFsmStateBuilder setUpDispatcherCorrection(BigDecimal correction);

    TaximeterFsmStateBuilder setUpDriverCorrection(BigDecimal correction);

    /**
     * Takes two amounts, the same count as the pair the state reports through getIdleBeforeSeat.
     */
    TaximeterFsmStateBuilder setUpIdleBeforeSeat(BigDecimal first, BigDecimal second);

    TaximeterFsmStateBuilder setUpInitialGeolocation(long geolocationId);

    TaximeterFsmStateBuilder setUpInitialTrack(TaximeterTracker taximeterTracker);

    TaximeterFsmStateBuilder setUpModifierFixed(BigDecimal modifier);

    TaximeterFsmStateBuilder setUpModifierMultiplied(BigDecimal modifier);

    /**
     * Takes one option id per call, and the state exposes its options as a Set of ids.
     */
    TaximeterFsmStateBuilder setUpOption(long optionId);

    TaximeterFsmStateBuilder setUpSubmissionBaseCost(BigDecimal cost);

    TaximeterFsmStateBuilder setUpSubmissionPathCost(BigDecimal cost);

    TaximeterFsmStateBuilder setUpTransferFinalCost(BigDecimal cost);

    TaximeterFsmStateBuilder setUpTransferThroughCost(BigDecimal cost);
}
