package com.aldera.lib.tariff;

import com.aldera.lib.tariff.taximeter.TaximeterTracker;

import java.math.BigDecimal;

/**
 * Fare calculator of one tariff. It holds no trip data: every call takes a state and returns the
 * next one. Distances are in metres and times in milliseconds.
 */
public interface Taximeter {
    TaximeterFsmState addAdditionalAddress(TaximeterFsmState in);

    TaximeterFsmState addOption(TaximeterFsmState in, long optionId);

    /**
     * The same tariff without travel pricing, for orders with a fixed cost.
     */
    Taximeter fixedCostTaximeter();

    TaximeterFsmStateBuilder newInitialStateBuilder();

    TaximeterFsmState removeAdditionalAddress(TaximeterFsmState in);

    TaximeterFsmState removeDriverCorrection(TaximeterFsmState in);

    TaximeterFsmState removeOption(TaximeterFsmState in, long optionId);

    TaximeterFsmState trackDistanceAndTime(TaximeterFsmState in, long distanceAccounted, long distanceTotal,
                                           long durationAccounted, long durationTotal);

    TaximeterFsmState trackDistanceAndTime(TaximeterFsmState in, long geolocationId, long distanceAccounted,
                                           long distanceTotal, long durationAccounted, long durationTotal);

    TaximeterFsmState trackIdle(TaximeterFsmState in, long idleDuration);

    TaximeterFsmState updateDriverCorrection(TaximeterFsmState in, BigDecimal value);

    TaximeterFsmState updateFinalTransfer(TaximeterFsmState in, BigDecimal value);

    TaximeterFsmState updateTrack(TaximeterFsmState in, TaximeterTracker track);
}
