/*
 * Starts a transfer to a recipient named by call sign through Payment.transfer.begin, and reports
 * the server's answer. request wraps the call sign and amount in a Request and sends it over the
 * web socket. The reply is parsed into this class, whose result holds the recipient, a transfer id
 * and the amount. handle posts BusPaymentTransferBegin on every reply, successful or not, and then
 * runs the base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferBegin;

public final class WSPaymentTransferBegin extends WSMessage {

    public static void request(final String callSign, final BigDecimal amount) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(callSign, amount));
    }

    @Override
    public void handle() {
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusPaymentTransferBegin(result, error == null ? null : Integer.valueOf(error.code)));
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(final String callSign, final BigDecimal amount) {
            super("Payment.transfer.begin");

            this.params = new ParamsPaymentTransferBegin(callSign, amount);
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentTransferBegin.class;
        }

        private static final class ParamsPaymentTransferBegin extends WSRequest.Params {
            @SerializedName("callsign")
            final String callsign;

            @SerializedName("amount")
            final BigDecimal amount;

            private ParamsPaymentTransferBegin(String callsign, BigDecimal amount) {
                this.callsign = callsign;
                this.amount = amount;
            }
        }
    }

    @SerializedName("result")
    Result result;

    public static final class Result {
        @SerializedName("recipient")
        public Recipient recipient;

        /**
         * Id of the pending transfer, the same kind of value that WSPaymentTransferConfirm.request
         * takes to confirm it.
         */
        @SerializedName("transferId")
        public String transferId;

        @SerializedName("amount")
        public Float amount;
    }

    public static final class Recipient {
        @SerializedName("name")
        public String name;

        @SerializedName("callsign")
        public String callsign;
    }
}
