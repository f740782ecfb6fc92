package com.aldera.lib.tariff.mobile;

import java.util.List;

/**
 * Items that apply inside one geolocation (tariff zone) instead of the tariff's own.
 */
public interface ITariffCondition {

    long geolocationId();

    List<ITariffItem> getItems();
}
