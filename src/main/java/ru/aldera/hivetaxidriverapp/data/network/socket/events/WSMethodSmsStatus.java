/*
 * Records an SMS notification status on one order: the order named by params.orderId is fetched
 * from the driver state's handler, its requestId is set to the status as an int, and an update
 * event is posted with the order and its index.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_NotificationStatus;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated;

public final class WSMethodSmsStatus extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        RideOrder order = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.getOrder(params.orderId);
        // Orders the handler does not know are dropped, and nothing is posted.
        if (order == null) {
            return;
        }

        int position = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.indexOf(order);
        // intValue unboxes the status, so the message must carry one for any known order.
        order.requestId = params.status.intValue();

        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderUpdated(order, position));
    }

    @SerializedName("params")
    private WS_NotificationStatus params;

}
