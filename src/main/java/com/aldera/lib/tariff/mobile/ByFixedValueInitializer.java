/*
 * Builds the taximeter and its initial state for an order priced by a fixed cost. Each tariff item
 * configures a TaximeterBuilder through setForBase; the built taximeter is switched to its
 * fixed-cost form, and that form supplies the state builder. The check's details then fill the
 * state. Option items go to setForCheckItemStateOpt, item type 20 sets the submission base cost,
 * and types 10, 17 and 21 go to setForCheckItemState. All other types are ignored.
 */
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.taximeter.TaximeterBuilder;

/**
 * Initializes an order whose check holds a fixed cost (item 20): the fixed-cost taximeter charges
 * no travel, and the fixed cost stands for the minimum, path, transfer and address items.
 */
public class ByFixedValueInitializer extends MobileTaximeterInitializer {

    ByFixedValueInitializer(ITariff tariff, ITariffCheckLike tariffCheck) {
        super(tariff, tariffCheck);
    }

    @Override
    public Tuple<Taximeter, TaximeterFsmStateBuilder> initialize() {
        TaximeterBuilder taximeterBuilder = new TaximeterBuilder();
        taximeterBuilder.setMainGeolocationId(tariff.getMainGeolocationId());
        for (ITariffItem item : tariff.getItems()) {
            setForBase(taximeterBuilder, item);
        }
        Taximeter taximeter = taximeterBuilder.build().fixedCostTaximeter();
        // The state builder comes from the fixed-cost taximeter, the same object returned in the
        // tuple.
        TaximeterFsmStateBuilder taximeterFsmStateBuilder = taximeter.newInitialStateBuilder();
        for (ITariffCheckItem item : tariffCheck.getDetails()) {
            // Options are handled before the type switch, so their item type is never read.
            if (item.isOption()) {
                setForCheckItemStateOpt(taximeterFsmStateBuilder, item);
                continue;
            }
            switch (item.getItemType().id) {
                case 20:
                    taximeterFsmStateBuilder.setUpSubmissionBaseCost(item.getValue());
                    break;
                case 10:
                case 17:
                case 21:
                    setForCheckItemState(taximeterFsmStateBuilder, item);
                    break;
            }
        }
        return new Tuple<>(taximeter, taximeterFsmStateBuilder);
    }
}
