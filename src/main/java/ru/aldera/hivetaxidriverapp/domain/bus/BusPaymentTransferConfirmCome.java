package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the transfer was confirmed.
 */
public final class BusPaymentTransferConfirmCome {
}
