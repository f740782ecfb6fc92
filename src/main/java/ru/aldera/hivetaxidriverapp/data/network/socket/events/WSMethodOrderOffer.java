/*
 * Turns a server order offer into a RideOrder in the offered-orders view: the order is added
 * through the driver state's handler, tagged with the offer id, given the time left before the
 * offer's ttl, and announced by order number on the event bus.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOffer;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class WSMethodOrderOffer extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        WS_Order wsOrder = params.order;
        // 3 - offered orders view
        RideOrder order = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler
                .addOrder(wsOrder, 3);
        // A null from addOrder means nothing was added, so no event is posted.
        if (order == null)
            return;

        order.note = params.offerId;

        TimeUtils timeUtils = TimeUtils.instance;
        long ttlAbsolute = timeUtils.parseIsoTime(params.ttl).getMillis();
        // Converts the absolute ISO expiry into milliseconds left; for example, a ttl 15000 ms
        // after now gives 15000, and an expiry already past gives a negative value.
        long ttlRelative = ttlAbsolute - timeUtils.getCurrentMillis();
        order.waitStart = ttlRelative;
        // lastUpdate pairs the remaining time with the moment it was measured.
        order.lastUpdate = timeUtils.getCurrentMillis();
        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderOffer(order.orderNumber));
    }

    @SerializedName("params") Params params;

    static final class Params {
        @SerializedName("offerId") String offerId;
        @SerializedName("order") WS_Order order;
        @SerializedName("ttl") String ttl;
    }
}
