/*
 * Reads the car's option list with "Car.options.get", sent without setting any params. On an
 * error-free reply, handle posts the options taken from the result object to the event bus. An
 * error reply posts nothing.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOptionsGet;
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsGet;

public final class WSCarOptionsGet extends WSMessage {

    @SerializedName("result")
    private WS_CarOptionsGet result;

    public static void request() {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request());
    }

    private static final class Request extends WSRequest {
        public Request() {
            super("Car.options.get");
        }

        @Override
        public Class getHandlerClass() {
            return WSCarOptionsGet.class;
        }
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusCarOptionsGet(result.getOptions()));
        }
    }
}
