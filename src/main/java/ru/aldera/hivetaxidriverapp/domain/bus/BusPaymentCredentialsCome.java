package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials;

/**
 * An event posted on the {@link HiveBus}: the payment credentials of the driver.
 */
public final class BusPaymentCredentialsCome {
    public final WSPaymentGetCredentials.Payments payments;

    public BusPaymentCredentialsCome(WSPaymentGetCredentials.Payments payments) {
        this.payments = payments;
    }
}
