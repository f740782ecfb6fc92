/*
 * Looks up the addresses nearest to a latitude/longitude pair with "Address.findNearest" and hands
 * the reply back through the event bus. request returns the id of the request object that
 * sendRequest gives back. handle posts the result together with this message's id, so a subscriber
 * can compare the reply with the id it got from request.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest;

public final class WSAddressFindNearest extends WSMessage {

    public static int request(double lat, double lon) {
        // The id comes from the object sendRequest returns, not from the Request built here.
        return ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(lat, lon)).id;
    }

    private static final class Request extends WSRequest {

        private static final class ParamsAddressFindNearest extends Params {

            @SerializedName("lat")
            final double lat;

            @SerializedName("lon")
            final double lon;

            private ParamsAddressFindNearest(double lat, double lon) {
                this.lat = lat;
                this.lon = lon;
            }
        }

        private Request(double lat, double lon) {
            super("Address.findNearest");
            params = new ParamsAddressFindNearest(lat, lon);
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressFindNearest.class;
        }
    }

    @SerializedName("result")
    List<WS_Address> result;

    @Override
    public void handle() {
        super.handle();
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusAddressFindNearest(result, this.id));
    }
}
