/*
 * Builds a full taximeter from the tariff: base items, per-geolocation items for the main tariff
 * (geolocation 0) and for each condition's geolocation, and options. It then applies each tariff
 * check item to the initial state builder, unless it meets a fixed-cost check item, which hands
 * the whole job to ByFixedValueInitializer. When the tariff's transfer type is 3 or 5 and the
 * check has a transfer item, travel distance and time unit costs are not configured.
 */
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.ItemType;
import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.taximeter.TaximeterBuilder;

public class ByTaximeterInitializer extends MobileTaximeterInitializer {

    ByTaximeterInitializer(ITariff tariff, ITariffCheckLike tariffCheck) {
        super(tariff, tariffCheck);
    }

    private boolean isSkipTravelSettings() {
        int transferType = tariff.getTransferType();
        boolean isGeolocationTravel = transferType == 3 || transferType == 5;
        boolean isTransfer = false;
        if (isGeolocationTravel) {
            // tariffCheck is read here without a null check; getInitializer always passes a
            // non-null check.
            for (ITariffCheckItem item : tariffCheck.getDetails()) {
                if (item.isOption()) {
                    // Option check items are skipped, and the loop stops at the first transfer
                    // item found.
                    continue;
                }
                if (item.getItemType().equals(ItemType.TRANSFER_FINAL)
                    || item.getItemType().equals(ItemType.TRANSFER_THROUGH)) {
                    isTransfer = true;
                    break;
                }
            }
        }
        return isGeolocationTravel && isTransfer;
    }

    @Override
    public Tuple<Taximeter, TaximeterFsmStateBuilder> initialize() {
        boolean isSkipTravel = isSkipTravelSettings();
        TaximeterBuilder taximeterBuilder = new TaximeterBuilder();
        taximeterBuilder.setMainGeolocationId(tariff.getMainGeolocationId());
        for (ITariffItem item : tariff.getItems()) {
            setForBase(taximeterBuilder, item);
            // Base items are registered under geolocation id 0; setForBase and setForGeolocation
            // each ignore type ids they do not handle, so every item can go to both.
            if (!isSkipTravel || !ITariffItem.This.isTravelProperty(item)) {
                setForGeolocation(taximeterBuilder, 0L, item);
            }
        }
        for (ITariffCondition condition : tariff.getConditions()) {
            for (ITariffItem item : condition.getItems()) {
                if (!isSkipTravel || !ITariffItem.This.isTravelProperty(item)) {
                    setForGeolocation(taximeterBuilder, condition.geolocationId(), item);
                }
            }
        }
        setOptions(taximeterBuilder, tariff.getOptions());
        Taximeter taximeter = taximeterBuilder.build();
        TaximeterFsmStateBuilder taximeterFsmStateBuilder = taximeter.newInitialStateBuilder();
        if (tariffCheck != null) {
            for (ITariffCheckItem item : tariffCheck.getDetails()) {
                if (item.isOption()) {
                    setForCheckItemStateOpt(taximeterFsmStateBuilder, item);
                } else {
                    if (ItemType.FIXED_COST.equals(item.getItemType())) {
                        ByFixedValueInitializer byFixedValueInitializer = new ByFixedValueInitializer(tariff, tariffCheck);
                        // Returns at once, discarding the taximeter and state built so far.
                        return byFixedValueInitializer.initialize();
                    } else {
                        setForCheckItemState(taximeterFsmStateBuilder, item);
                    }
                }
            }
        }
        return new Tuple<>(taximeter, taximeterFsmStateBuilder);
    }
}
