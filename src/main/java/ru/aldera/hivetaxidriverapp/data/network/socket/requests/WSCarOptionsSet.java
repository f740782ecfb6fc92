/*
 * Turns one car option on or off with "Car.options.set", sending the option id and the new state
 * as "optionId" and "enabled". handle reports the outcome as a single success flag on the event
 * bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionsSet;

public final class WSCarOptionsSet extends WSMessage {

    public static void request(long id, Boolean value) {
        ((AppComponent2) App.instance.getAppComponent()).getNetwork().getWebSocket().sendRequest(new Request(id, value));
    }

    private static final class Request extends WSRequest {

        private static final class ParamsCarOptionsSet extends Params {

            @SerializedName("optionId")
            final long optionId;

            @SerializedName("enabled")
            final boolean enabled;

            private ParamsCarOptionsSet(long optionId, boolean enabled) {
                this.optionId = optionId;
                this.enabled = enabled;
            }
        }

        private Request(long id, boolean value) {
            super("Car.options.set");
            this.params = new ParamsCarOptionsSet(id, value);
        }

        @Override
        public Class getHandlerClass() {
            return WSCarOptionsSet.class;
        }
    }

    @Override
    public void handle() {
        super.handle();
        // An event is posted for every reply: success is true only when the server returned no
        // error.
        boolean success = error == null;
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusCarOptionsSet(success));
    }
}
