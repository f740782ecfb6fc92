/*
 * Handles the expiry of an order offer: the handler's current offer is reset, and if the message
 * has no error the expired offer id is posted on the event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferExpired;

public final class WSMethodOrderOfferExpired extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.resetOffer();

        // The reset above runs whether or not an error came back; only the event depends on this
        // check.
        if (this.error != null)
            return;

        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderOfferExpired(params.offerId));
    }

    @SerializedName("params")
    Params params;


    private static final class Params {
        @SerializedName("offerId")
        String offerId;
    }
}
