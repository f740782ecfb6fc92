/*
 * Builds a taximeter from the tariff's base items and options, then seeds its initial state from
 * the tariff check. Check items of type ids 1 and 4 are not applied one by one but are summed into
 * the submission base cost. A type id 20 item hands the whole job to ByFixedValueInitializer.
 */
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.taximeter.TaximeterBuilder;

import java.math.BigDecimal;

public class ByEstimationInitializer extends MobileTaximeterInitializer {

    ByEstimationInitializer(ITariff tariff, ITariffCheckLike tariffCheck) {
        super(tariff, tariffCheck);
    }

    @Override
    public Tuple<Taximeter, TaximeterFsmStateBuilder> initialize() {
        TaximeterBuilder taximeterBuilder = new TaximeterBuilder();
        taximeterBuilder.setMainGeolocationId(tariff.getMainGeolocationId());
        for (ITariffItem item : tariff.getItems()) {
            // Items of type id 7, which setForBase would send to setDistanceRounding, are left
            // out; unlike ByTaximeterInitializer, no geolocation or condition items are set.
            if (item.getItemType().id != 7) {
                setForBase(taximeterBuilder, item);
            }
        }
        setOptions(taximeterBuilder, tariff.getOptions());
        Taximeter taximeter = taximeterBuilder.build();
        TaximeterFsmStateBuilder taximeterFsmStateBuilder = taximeter.newInitialStateBuilder();
        if (tariffCheck != null) {
            BigDecimal itemFourValue = BigDecimal.ZERO;
            BigDecimal itemOneValue = itemFourValue;
            for (ITariffCheckItem item : tariffCheck.getDetails()) {
                if (item.isOption()) {
                    setForCheckItemStateOpt(taximeterFsmStateBuilder, item);
                } else {
                    switch (item.getItemType().id) {
                        case 1:
                            itemOneValue = item.getValue();
                            break;
                        case 4:
                            itemFourValue = item.getValue();
                            break;
                        case 20:
                            ByFixedValueInitializer byFixedValueInitializer = new ByFixedValueInitializer(tariff, tariffCheck);
                            // Returns at once with a fresh result, discarding the taximeter and
                            // state built so far.
                            return byFixedValueInitializer.initialize();
                        default:
                            setForCheckItemState(taximeterFsmStateBuilder, item);
                            break;
                    }
                }
            }
            // A type with no item counts as zero: with id 1 worth 100 and id 4 worth 50 the base
            // cost is 150; a later item of the same type overwrites an earlier one.
            taximeterFsmStateBuilder.setUpSubmissionBaseCost(itemFourValue.add(itemOneValue));
        }
        return new Tuple<>(taximeter, taximeterFsmStateBuilder);
    }
}
