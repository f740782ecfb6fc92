/*
 * Requests a route through a list of GPS points with "Address.getRoute" at version "1.0". The last
 * list sent is kept in a static field, and handle checks it before posting the route parts to the
 * event bus. Keeping that shared field consistent with the sent request relies on request holding
 * the class lock.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute;

public final class WSAddressGetRoute extends WSMessage {

    /**
     * Shared by every instance: handle reads whatever list the most recent request call stored,
     * not the one sent with the request this reply answers.
     */
    private static List<GpsPosition> gpsPositions = null;

    public static void request(List<GpsPosition> gpsPositions) {
        // Holding the class lock makes storing the points and sending them one step relative to
        // other request calls; handle reads the field without taking the lock.
        synchronized (WSAddressGetRoute.class) {
            WSAddressGetRoute.gpsPositions = gpsPositions;
            ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(gpsPositions));
        }
    }

    private static final class Request extends WSRequest {
        private Request(List<GpsPosition> gpsPositions) {
            super("Address.getRoute", "1.0");
            this.params = new ParamsAddressGetRoute(gpsPositions);
        }

        private static final class ParamsAddressGetRoute extends Params {
            @SerializedName("points")
            final List<GpsPosition> points;

            private ParamsAddressGetRoute(List<GpsPosition> points) {
                this.points = points;
            }
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressGetRoute.class;
        }
    }

    @SerializedName("result")
    public List<WS_RoutePartInfo> result;

    @Override
    public void handle() {
        super.handle();
        // A route is posted only for an error-free reply when the stored list has two or more
        // points; a single point, an empty list or no request yet suppresses the event.
        if (error == null && gpsPositions != null && gpsPositions.size() >= 2) {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusResultWSAddressGetRoute(result));
        }
    }
}
