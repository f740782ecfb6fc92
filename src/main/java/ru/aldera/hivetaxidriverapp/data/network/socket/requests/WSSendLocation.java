/*
 * Reports the device position through Location.update. request sends the position and then posts
 * BusUPDWSSendLocation at once, so the event marks the send, not a server reply. Replies are
 * routed back to this class, which adds no handling of its own.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDWSSendLocation;

public final class WSSendLocation extends WSMessage{

    // Location.update
    public static void request(final double latitude, final double longitude) {
        // A latitude equal to 0, including -0.0, returns before anything is sent or posted,
        // whatever the longitude.
        if (latitude == 0) return;

        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(latitude, longitude));
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusUPDWSSendLocation());
    }


    private static final class Request extends WSRequest {

        private Request(final double latitude, final double longitude) {
            super("Location.update");

            this.params = new ParamsSendLocation(latitude, longitude);
        }

        @Override
        public Class getHandlerClass() {
            return WSSendLocation.class;
        }

        private static final class ParamsSendLocation extends WSRequest.Params {

            @SerializedName("type")
            final String type;

            // Point coordinates are sent as [longitude, latitude]
            @SerializedName("coordinates")
            final double[] coordinates;

            private ParamsSendLocation(double latitude, double longitude) {
                // type and coordinates follow the GeoJSON Point shape, so latitude 55.75 with
                // longitude 37.62 goes out as {"type":"Point","coordinates":[37.62,55.75]}.
                this.type = "Point";
                this.coordinates = new double[2];
                this.coordinates[0] = longitude;
                this.coordinates[1] = latitude;
            }

        }
    }
}
