/*
 * Read access to one taximeter state: the tariff inputs set up for a trip (corrections, discount,
 * modifier, bonus, options, submission and transfer costs), the tracker and inclusion, explanation
 * items and the total amount, plus flags for a final state and for seeking idle time. It is
 * Serializable, so a state can be stored or passed on.
 */
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.taximeter.TaximeterTracker;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public interface TaximeterFsmState extends Serializable {
    int getAdditionalAddresses();

    Option<BigDecimal> getBonus();

    Option<BigDecimal> getCostThreshold();

    Option<Value> getDiscount();

    BigDecimal getDispatcherCorrection();

    BigDecimal getDriverCorrection();

    List<ExplanationItem> getExplanations();

    Option<Tuple<BigDecimal, BigDecimal>> getIdleBeforeSeat();

    TaximeterInclusion getInclusion();

    long getInitialGeolocationId();

    Option<Value> getModifier();

    Set<Long> getOptions();

    BigDecimal getSubmissionBaseCost();

    BigDecimal getSubmissionPathCost();

    BigDecimal getTotalAmount();

    TaximeterTracker getTracker();

    BigDecimal getTransferFinal();

    BigDecimal getTransferThrough();

    boolean isFinal();

    boolean seekIdle();
}
