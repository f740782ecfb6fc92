package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * An event posted on the {@link HiveBus}: the payment type of an order was changed.
 */
public final class BusPaymentTypeChanged {
}
