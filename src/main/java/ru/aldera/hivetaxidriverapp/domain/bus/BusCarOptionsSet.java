package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: reply to setting a car option.
 */
public final class BusCarOptionsSet {
    public final boolean isSuccess;

    public BusCarOptionsSet(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
