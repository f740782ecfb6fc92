package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryRequestResult;

/**
 * A {@link WSMessage} that sends the {@link Request} with the "{@code Tariff.getGeometry}"
 * method and "1.0" version and handles its result.
 */
public final class WSTariffGetGeometry extends WSMessage {

    /**
     * Sends the {@link Request}.

     * @param tariffId an ID of the tariff whose geometry is requested
     */
    public static void request(long tariffId) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(tariffId));
    }

    /**
     * Implements a response structure.
     *
     * @see #handle()
     */
    @SerializedName("result")
    public List<WS_GeometryRequestResult> result;

    //region [ HANDLING ]

    @Override
    public void handle() {
        super.handle();
        // The repository is updated only when no error came back; on an error the geometries stay
        // as they were.
        if (error == null) ((AppComponent2) App.instance.getAppComponent())
                .getDriverState().geofenceIndex.registerPolygons(result);
    }
    //endregion

    //region [ REQUEST STRUCTURE ]

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            // Replies to this request are handled by WSTariffGetGeometry, which stores the result.
            return WSTariffGetGeometry.class;
        }

        private Request(long tariffId) {
            // The method name and version "1.0" go out with every geometry request.
            super("Tariff.getGeometry", "1.0");
            params = new ParamsTariffGetGeometry(tariffId);
        }

        static final class ParamsTariffGetGeometry extends Params {
            /**
             * Gson serializes this field under the "tariffId" key in the request params.
             */
            @SerializedName("tariffId")
            final long tariffId;

            private ParamsTariffGetGeometry(long tariffId) {
                this.tariffId = tariffId;
            }
        }
    }
    //endregion
}
