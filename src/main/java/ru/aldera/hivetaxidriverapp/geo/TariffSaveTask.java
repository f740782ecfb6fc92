/*
 * Wraps a fare calculation as a Runnable: running it asks the TripMeter to calculate the fare for
 * the stored order at the time of the run, not of construction.
 */
package ru.aldera.hivetaxidriverapp.geo;

import java.util.Objects;

import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class TariffSaveTask implements Runnable {
    public final TripMeter service;
    public final RideOrder tariff;

    @Override
    public final void run() {
        // Fails with NullPointerException before calculating if no TripMeter was given.
        Objects.requireNonNull(service);
        service.calculateFare(tariff, TimeUtils.instance.getCurrentMillis());
    }

    public TariffSaveTask(TripMeter service, RideOrder tariff) {
        this.service = service;
        this.tariff = tariff;
    }
}
