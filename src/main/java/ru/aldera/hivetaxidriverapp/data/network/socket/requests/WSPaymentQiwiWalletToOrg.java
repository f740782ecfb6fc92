/*
 * Sends a Payment.QiwiWallet.toOrg request carrying a phone and an amount, and handles the reply.
 * request wraps both values in a Request and passes it to the app's web socket. getHandlerClass
 * routes the reply back to this class. handle posts BusPaymentQiwiWalletToOrg only when the reply
 * has no error, then always runs the base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentQiwiWalletToOrg;

public final class WSPaymentQiwiWalletToOrg extends WSMessage {

    public static void request(final String phone, final String amount) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(phone, amount));
    }

    @Override
    public void handle() {
        if (error == null) {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusPaymentQiwiWalletToOrg());
        }
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(final String phone, final String amount) {
            super("Payment.QiwiWallet.toOrg");

            this.params = new PaymentQiwiWalletToOrgParams(phone, amount);
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentQiwiWalletToOrg.class;
        }

        private static final class PaymentQiwiWalletToOrgParams extends WSRequest.Params {

            @SerializedName("phone")
            final String phone;

            @SerializedName("amount")
            final BigDecimal amount;

            private PaymentQiwiWalletToOrgParams(final String phone, final String amount) {
                this.phone = phone;
                // The amount arrives as text and is parsed here, so "150.50" is sent as the number
                // 150.50 with its scale kept. Text that is not a number makes the BigDecimal
                // constructor throw NumberFormatException inside request, before anything is sent.
                this.amount = new BigDecimal(amount);
            }
        }
    }
}
