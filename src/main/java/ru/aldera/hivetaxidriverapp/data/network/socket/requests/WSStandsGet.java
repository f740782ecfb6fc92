/*
 * Fetches the list of taxi stands through TaxiStands.get and hands it to listeners. The Request
 * sets no params of its own. The reply's result is parsed as a list of WS_TaxiStand, and handle
 * posts BusGotStandsList with it after the base handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList;

public final class WSStandsGet extends WSMessage {

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // A reply with an error posts nothing, so listeners waiting for stands get no event from
        // here on failure.
        if (this.error == null)
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusGotStandsList(result));
    }

    @SerializedName("result")
    ArrayList<WS_TaxiStand> result;

    private static final class Request extends WSRequest {
        @Override
        public Class getHandlerClass() {
            return WSStandsGet.class;
        }

        private Request() {
            super("TaxiStands.get");
        }



    }

}
