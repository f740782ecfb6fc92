/*
 * Asks the server for the driver balance with the "Account.getBalance" call and an empty Params
 * object. Request names this class as the handler for the reply. handle copies the decimal result
 * into the shared driver state and then announces the change on the event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverBalanceChanged;

public final class WSAccountGetBalance extends WSMessage {

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("Account.getBalance");
            params = new Params();
        }

        @Override
        public Class getHandlerClass() {
            return WSAccountGetBalance.class;
        }
    }

    @SerializedName("result")
    BigDecimal result;

    @Override
    public void handle() {
        super.handle();
        // A reply without a result leaves the stored balance as it was and posts no event.
        if (result == null) {
            return;
        }
        ((AppComponent2) App.instance.getAppComponent()).getDriverState().balance = result;
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusDriverBalanceChanged());
    }
}
