package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the Qiwi bill was issued.
 */
public final class BusPaymentQiwiWalletToOrg {
}
