package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentTransferBegin;

/**
 * An event posted on the {@link HiveBus}: reply to the first step of a transfer; errorCode is null
 * on success.
 */
public final class BusPaymentTransferBegin {
    public final WSPaymentTransferBegin.Result result;
    public final Integer errorCode;

    public BusPaymentTransferBegin(WSPaymentTransferBegin.Result result, Integer errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }
}
