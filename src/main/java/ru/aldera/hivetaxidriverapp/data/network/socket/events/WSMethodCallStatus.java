/*
 * Records a call status on one order: the order named by params.orderId is looked up through the
 * driver state's handler, its selectedIndex is set to the reported status, and an update event
 * carries the order with its position so subscribers can locate it.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_NotificationStatus;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated;

public final class WSMethodCallStatus extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        RideOrder order = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.getOrder(params.orderId);
        // Orders the handler does not know are ignored, and no event is posted.
        if (order == null) {
            return;
        }

        // The position is whatever indexOf returns for this order, taken before the status is
        // written.
        int position = ((AppComponent2) App.instance.getAppComponent()).getDriverState().handler.indexOf(order);
        order.selectedIndex = params.status;

        ((AppComponent2) App.instance.getAppComponent()).eventBus().post(new BusOrderUpdated(order, position));
    }

    @SerializedName("params") WS_NotificationStatus params;
}
