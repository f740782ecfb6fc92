/*
 * Read-only view of a tariff that the mobile initializers use to build a taximeter: items,
 * options, per-geolocation conditions and type codes.
 */
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.TariffType;

import java.util.List;

public interface ITariff {

    TariffType getTypeId();

    List<ITariffItem> getItems();

    List<ITariffOption> getOptions();

    List<ITariffCondition> getConditions();

    int getTransferType();

    long getMainGeolocationId();

    int getCalcTypeId();
}
