/*
 * Confirms a transfer by sending its transfer id through Payment.transfer.confirm. The reply is
 * routed back to this class. handle posts BusPaymentTransferConfirmCome only when the reply
 * carries no error, and then always runs the base handling, so a failed confirm posts nothing from
 * here.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTransferConfirmCome;

public final class WSPaymentTransferConfirm extends WSMessage {

    public static void request(final String transferId) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(transferId));
    }

    @Override
    public void handle() {
        if (error == null) {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusPaymentTransferConfirmCome());
        }

        super.handle();
    }

    private static class Request extends WSRequest {
        private Request(final String transferId) {
            super("Payment.transfer.confirm");

            // The transfer id is sent as given, with no check for null or empty text.
            this.params = new ParamsPaymentTransferConfirm(transferId);
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentTransferConfirm.class;
        }

        private static class ParamsPaymentTransferConfirm extends WSRequest.Params {
            @SerializedName("transferId")
            final String transferId;

            private ParamsPaymentTransferConfirm(String transferId) {
                this.transferId = transferId;
            }
        }
    }
}
