/*
 * Sends a free-text address search to "Address.findAddress" along with the fare id and a position.
 * Its reply is handled by this class. request builds the nested Params subclass, whose fields Gson
 * writes under the names "query", "fareId" and "position". handle forwards the returned address
 * list to event bus subscribers.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Position;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindAddress;

public final class WSAddressFindAddress extends WSMessage {

    public static void request(String query, long fareId, WS_Position position) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(query, fareId, position));
    }

    private static final class Request extends WSRequest {
        private Request(String query, long fareId, WS_Position position) {
            super("Address.findAddress");
            this.params = new ParamsAddressFindAddress(query, fareId, position);
        }

        /**
         * Subclasses Params so the generic params field of WSRequest carries these three search
         * fields.
         */
        private static final class ParamsAddressFindAddress extends Params {
            @SerializedName("query")
            final String query;

            @SerializedName("fareId")
            final long fareId;

            @SerializedName("position")
            final WS_Position position;

            private ParamsAddressFindAddress(String query, long fareId, WS_Position position) {
                this.query = query;
                this.fareId = fareId;
                this.position = position;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressFindAddress.class;
        }
    }

    @SerializedName("result")
    private List<WS_Address> result;

    @Override
    public void handle() {
        super.handle();
		((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusAddressFindAddress(result));
    }
}
