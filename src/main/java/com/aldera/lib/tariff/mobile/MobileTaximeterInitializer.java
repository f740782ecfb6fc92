/*
 * Base for the two ways to set up a taximeter on mobile from a tariff and an optional tariff
 * check. getInitializer picks the subclass. Each subclass's initialize fills a TaximeterBuilder
 * through setForBase, setForGeolocation and setOptions, builds the Taximeter, then seeds its
 * initial state builder through setForCheckItemState and setForCheckItemStateOpt. Each setFor
 * method switches on an item's numeric type id and silently ignores ids it does not list, so one
 * item can be offered to several of them.
 */
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.ValueFixed;
import com.aldera.lib.tariff.ValuePercent;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.taximeter.TaximeterBuilder;

public abstract class MobileTaximeterInitializer {

    protected final ITariff tariff;

    protected final ITariffCheckLike tariffCheck;

    MobileTaximeterInitializer(ITariff tariff, ITariffCheckLike tariffCheck) {
        this.tariff = tariff;
        this.tariffCheck = tariffCheck;
    }

    public static MobileTaximeterInitializer getInitializer(ITariff tariff, ITariffCheckLike tariffCheck,
        boolean isInitBySuggestedCost) {
        // A null check is replaced by the Empty instance, so subclasses never receive a null
        // tariffCheck.
        ITariffCheckLike tariffCheckCompl = Option.create(tariffCheck).getOrElse(ITariffCheckLike.Empty.instance);
        // The estimation path is chosen only when the tariff type id is 1 and the flag is set;
        // every other case gets ByTaximeterInitializer.
        if (tariff.getTypeId().id == 1 && isInitBySuggestedCost) {
            return new ByEstimationInitializer(tariff, tariffCheckCompl);
        } else {
            return new ByTaximeterInitializer(tariff, tariffCheckCompl);
        }
    }

    public abstract Tuple<Taximeter, TaximeterFsmStateBuilder> initialize();

    protected void setForBase(TaximeterBuilder builder, ITariffItem item) {
        // Single-value settings read the first interval through getValue.
        switch (item.getItemType().id) {
            case 6:
                builder.setIdleCost(ITariffItem.This.getValue(item));
                break;
            case 7:
                builder.setDistanceRounding(ITariffItem.This.getValue(item));
                break;
            case 8:
                builder.setTimeRounding(ITariffItem.This.getValue(item));
                break;
            case 9:
                builder.setCostRounding(ITariffItem.This.getValue(item));
                break;
            case 16:
                builder.setAdditionalAddressCost(ITariffItem.This.getValue(item));
                break;
        }
    }

    protected void setForCheckItemState(TaximeterFsmStateBuilder builder, ITariffCheckItem checkItem) {
        if (checkItem.isOption()) {
            // Options are handled by setForCheckItemStateOpt instead, which ignores non-options,
            // so both methods can be called on any check item.
            return;
        }
        switch (checkItem.getItemType().id) {
            case 1:
                builder.setUpSubmissionBaseCost(checkItem.getValue());
                break;
            case 10:
                builder.setUpDispatcherCorrection(checkItem.getValue());
                break;
            case 12:
                builder.setUpSubmissionPathCost(checkItem.getValue());
                break;
            case 16:
                // Type id 16 passes the unit count truncated to int rather than a cost, and type
                // id 21 passes both units and value.
                builder.setUpAdditionalAddressCount(checkItem.getUnits().intValue());
                break;
            case 17:
                builder.setUpDriverCorrection(checkItem.getValue());
                break;
            case 18:
                builder.setUpTransferFinalCost(checkItem.getValue());
                break;
            case 19:
                builder.setUpTransferThroughCost(checkItem.getValue());
                break;
            case 21:
                builder.setUpIdleBeforeSeat(checkItem.getUnits(), checkItem.getValue());
                break;
        }
    }

    protected void setForCheckItemStateOpt(TaximeterFsmStateBuilder builder, ITariffCheckItem checkItem) {
        if (checkItem.isOption()) {
            builder.setUpOption(checkItem.getOptionId());
        }
    }

    protected void setForGeolocation(TaximeterBuilder builder, long geolocationId, ITariffItem item) {
        // Type ids 2, 3 and 23 use only the first interval, while 4 and 5 register every interval
        // with its threshold, all under the given geolocation id.
        switch (item.getItemType().id) {
            case 2:
                builder.setDistanceIncluded(geolocationId, ITariffItem.This.getValue(item));
                break;
            case 3:
                builder.setTimeIncluded(geolocationId, ITariffItem.This.getValue(item));
                break;
            case 4:
                for (ITariffItemInterval interval : item.getIntervals()) {
                    builder.setDistanceCostInterval(geolocationId, interval.getThreshold(), interval.getValue());
                }
                break;
            case 5:
                for (ITariffItemInterval interval : item.getIntervals()) {
                    builder.setTimeCostInterval(geolocationId, interval.getThreshold(), interval.getValue());
                }
                break;
            case 23:
                builder.setCostThreshold(geolocationId, ITariffItem.This.getValue(item));
                break;
        }
    }

    protected void setForOption(TaximeterBuilder builder, ITariffOption option) {
        // The builder receives the kind of value along with the number: ValuePercent for a percent
        // option, ValueFixed for any other.
        builder.setOptionCost(option.getOptionId(), option.getName(),
            option.isPercent() ? new ValuePercent(option.getValue()) : new ValueFixed(option.getValue()));
    }

    protected void setOptions(TaximeterBuilder builder, Iterable<ITariffOption> options) {
        for (ITariffOption option : options) {
            setForOption(builder, option);
        }
    }
}
