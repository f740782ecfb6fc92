/*
 * Applies a server update to one of the driver's order lists: params.name picks the view, and
 * handleOrdersList walks the message in a fixed sequence, first dropping null list entries, then
 * adding, updating and removing orders, and on an initialization message pruning orders the
 * message does not mention. Sounds and the passenger, change, payment, show and list-changed
 * events are gathered in local flags during the walk and fired once afterwards. The driver state's
 * handler holds the lists, while the order tracker keeps each order's last seen status across
 * messages so that a new state can be compared with it.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAccountGetBalance;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTariffForTaximeter;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderAdded;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderUpdated;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderWasChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPassengerIsComing;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTypeChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPreorderTimeChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrderList;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderTracker;
import ru.aldera.hivetaxidriverapp.orderprogress.OrderState;
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore;
import ru.aldera.hivetaxidriverapp.utils.SoundPlayer;

public final class WSMethodOrdersViewUpdated extends WSMessage {

    @Override
    public void handle() {
        super.handle();

        // All collaborators are resolved once here and passed down, so handleOrdersList does not
        // look them up itself.
        SoundPlayer soundPlayer = ((AppComponent2) App.instance.getAppComponent()).soundPlayer();
        DriverState driverState = ((AppComponent2) App.instance.getAppComponent()).getDriverState();
        OrderTracker orderTracker = ((AppComponent2) App.instance.getAppComponent()).getOrderTracker();
        HiveBus bus = ((AppComponent2) App.instance.getAppComponent()).eventBus();

        // orders views: 0 - free orders, 1 - preorders, 2 - assigned orders
        switch (params.name) {
            case "driver.preorders":
                handleOrdersList(driverState, orderTracker, soundPlayer, bus, 1);
                break;
            case "driver.assigned":
                handleOrdersList(driverState, orderTracker, soundPlayer, bus, 2);
                break;
            // Any name other than the two above is handled as the free-orders view 0.
            default:
                handleOrdersList(driverState, orderTracker, soundPlayer, bus, 0);
                break;
        }
    }

    /**
     * Tells an initialization message apart from other updates; only the initialization message
     * makes handleOrdersList prune orders at the end.
     */
    @SerializedName("method")
    String method;

    @SerializedName("params")
    ReceivedOrdersList params;

    /**
     * The added, updated and removed lists are iterated directly, so each must be present in the
     * message, even if empty.
     */
    private static final class ReceivedOrdersList {
        @SerializedName("name")
        String name;
        @SerializedName("added")
        ArrayList<WS_Order> added;
        @SerializedName("updated")
        ArrayList<WS_Order> updated;
        /**
         * Unlike added and updated, which carry full order objects, removed carries bare order
         * ids.
         */
        @SerializedName("removed")
        ArrayList<Long> removed;
    }


    /*
     * Process order views update.
     *
     * @param orderView Type of orders view we received
     * @param driverState Current application driver's state
     * @param orderTracker Orders status handler
     * @param soundPlayer App sounds handler
     * @param bus Application bus
     */
    private void handleOrdersList(DriverState driverState, OrderTracker orderTracker,
                                  SoundPlayer soundPlayer, HiveBus bus, int orderView) {

        // These flags gather what happened across the loops; sounds and summary events are fired
        // from them after the loops rather than once per order.
        boolean freeOrdersChanged = false, preOrdersChanged = false, ordersChangedShared = false;
        boolean showOrders = false, ordersListChanged = false;
        boolean passengerIsComing = false, orderPropChanged = false, orderPaymentTypeChanged = false;
        // -1 means no order was picked; the final show step acts only on numbers above 0.
        long comingOrderNumber = -1;
        long showOrderNumber = -1;
        // Moves only when compareStatus returns 1 for a new state against the best so far, so the
        // order finally shown is the one whose state topped that comparison among the candidates
        // in this message.
        int bestOrderStatus = 0;

        // remove null references
        ArrayList<RideOrder> preOrders = driverState.handler.getOrders(orderView);
        // Entries are removed by index from the end, so indices not yet visited do not shift.
        int poSize = preOrders.size();
        for (int i = poSize - 1; i >= 0; i--) {
            RideOrder preOrder = preOrders.get(i);
            if (preOrder == null) {
                driverState.handler.removeOrderAt(i, orderView);
            }
        }

        // add new orders (or update current if status was changed)
        for (WS_Order wsOrder: params.added) {

            // set sound flags
            if (orderView == 0) freeOrdersChanged = true;
            if (orderView == 1) preOrdersChanged = true;

            // The tracked state is fetched before the order is added, so orderState.status still
            // holds the status from earlier messages when it is compared below.
            OrderState orderState = orderTracker.getOrCreateState(wsOrder.id);

            // add order to actual list
            RideOrder order = driverState.handler.addOrder(wsOrder, orderView);
            // The list counts as changed even when addOrder returns null and the order is skipped.
            ordersListChanged = true;
            if (order == null) continue;

            // The sound, show and taximeter steps run only in the assigned view, and only when
            // compareStatus returns 1 for the new state against the tracked one.
            if (orderView == 2 && OrderState.compareStatus(order.state, orderState.status) == 1) {
                // The sound depends on the previous tracked status, not the new one: it plays when
                // that status was 7 or at most 2.
                if ((orderState.status == 7) || (orderState.status <= 2)) {
                    soundPlayer.playSound(4, false);
                }

                // the order with the best new status is the one to show
                if (order.state != 7 &&
                        OrderState.compareStatus(order.state, bestOrderStatus) == 1) {
                    bestOrderStatus = order.state;
                    showOrderNumber = order.orderNumber;
                }

                // State 7 is never picked as the order to show; it asks for the list view instead,
                // which the end of the method uses only if no order was picked.
                if (order.state == 7) {
                    showOrders = true;
                }

                // The taximeter tariff is requested only while the driver is active, and the
                // call's return value is stored as the order's stage.
                if (driverState.active) order.stage = WSOrderTariffForTaximeter.request(order.orderNumber);
            }

            // Every added order that was not skipped has its tracked status overwritten, whether
            // or not it passed the comparison, so the next message compares against this state.
            orderState.status = order.state;
            bus.post(new BusOrderAdded(order, orderView));
        }

        // set sound played if free orders were added
        if (freeOrdersChanged)
            soundPlayer.playSound(0, false);

        // set sound played if preorders were added
        if (preOrdersChanged && soundPlayer.isPreorderSoundEnabled())
            soundPlayer.playSound(6, false);

        // update changed orders
        for (WS_Order wsOrder: params.updated) {
            // check if the order time was changed
            if (orderView == 2 &&
                    wsOrder.time != null) {
                // The time is parsed with its own offset kept, and Joda DateTime.equals compares
                // the chronology as well as the instant, so the same moment written with a
                // different offset still counts as a change.
                DateTime newTime = ISODateTimeFormat.dateTimeParser()
                                .withOffsetParsed().parseDateTime(wsOrder.time);
                RideOrder orderWithChange = driverState.handler
                        .findOrder(wsOrder.id, 2);
                // Orders not yet in the assigned list, or without a stored reservation time, post
                // no time-change event.
                if (orderWithChange != null && orderWithChange.reservationTime != null &&
                    !orderWithChange.reservationTime.equals(newTime)) {
                    bus.post(new BusPreorderTimeChanged());
                }
            }

            // WS_Order object has changed data only
            RideOrder existingOrder = driverState.handler.getOrder(wsOrder.id);
            // The update's comment is compared below with this tariffLabel value, captured before
            // addOrder runs.
            String prevTariff = (existingOrder != null) ? existingOrder.tariffLabel : null;

            // Updates go through addOrder too, the same call used for additions.
            RideOrder order = driverState.handler.addOrder(wsOrder, orderView);
            if (order == null) continue;
            bus.post(new BusOrderUpdated(order, orderView));

            if (orderView == 2) {
                OrderState orderState = orderTracker.getState(order.orderNumber);
                // An order with no tracked state, or whose state compareStatus ranks above the
                // tracked one, becomes a show candidate; a tracked state is created for it if none
                // exists.
                if (orderState == null || OrderState.compareStatus(order.state, orderState.status) == 1) {
                    orderState = orderTracker.getOrCreateState(order.orderNumber);

                    if (OrderState.compareStatus(order.state, bestOrderStatus) == 1) {
                        bestOrderStatus = order.state;
                        showOrderNumber = order.orderNumber;
                    }
                }

                // The status is stored for every updated assigned order, so the next message
                // compares against it.
                orderState.status = order.state;

                if (driverState.active) {
                    // The null check comes first because status is boxed: comparing a null with 4
                    // would unbox it and throw.
                    if (wsOrder.status != null && wsOrder.status == 4) {
                        order.stage = WSOrderTariffForTaximeter.request(order.orderNumber);
                    }

                    // The passenger, property and payment checks below apply only to updates that
                    // carry no status.
                    if (wsOrder.status == null) {
                        boolean hasParams = wsOrder.parameters != null;
                        if (hasParams && wsOrder.parameters.passengerIsComing != null &&
                                wsOrder.parameters.passengerIsComing) {
                            // each order is notified only once
                            if (!driverState.hasSavedOrder(wsOrder.id)) {
                                // Each new passenger-coming order is saved, but only the last one
                                // in the message is reported by the event posted after the loop.
                                comingOrderNumber = wsOrder.id;

                                driverState.saveOrder(comingOrderNumber);
                                passengerIsComing = true;
                                ordersChangedShared = true;
                            }
                        }

                        // route, car options, client cost or comment were changed
                        if (wsOrder.route != null || wsOrder.carOptions != null || wsOrder.clientCost != null) {
                            // Reached when any of route, car options or client cost is present;
                            // the comment test in the else branch runs only when all three are
                            // absent.
                            ordersChangedShared = true;
                            orderPropChanged = true;
                        } else if (hasParams && wsOrder.parameters.comment != null && !wsOrder.parameters.comment.equals(prevTariff)) {
                            // Example: the stored tariffLabel was "A" and the update's comment is
                            // "B", so this counts as a property change; a comment "A" would not.
                            ordersChangedShared = true;
                            orderPropChanged = true;
                        }

                        // payment type was changed
                        if (wsOrder.paymentType != null && !orderPaymentTypeChanged) {
                            // Any non-null payment type marks the change, and the flag test means
                            // later orders in the same message do not set it again.
                            ordersChangedShared = true;
                            orderPaymentTypeChanged = true;
                        }
                    }
                }
            }
        }

        // sending events collected while processing update messages
        if (ordersChangedShared) {
            // One sound covers every passenger, property or payment change in the message, however
            // many orders caused it.
            soundPlayer.playSound(3, false);
        }
        if (passengerIsComing) {
            bus.post(new BusPassengerIsComing(comingOrderNumber));
        }
        if (orderPropChanged) {
            bus.post(new BusOrderWasChanged());
        }
        if (orderPaymentTypeChanged) {
            bus.post(new BusPaymentTypeChanged());
        }

        // remove orders
        for (Long orderId : params.removed) {
            // search for existing order
            RideOrder order = driverState.handler.findOrder(orderId, orderView);
            // Ids not found in this view are ignored and do not mark the list as changed.
            if (order == null) continue;

            // Locked or flagged orders also get cleanup: the chat is left, the saved mark is
            // dropped, the taximeter is cleared, and balance and active plans are requested again;
            // flagged ones also play the end-ride sound.
            if (order.locked || order.flagged) {
                driverState.leaveChat(orderId);

                driverState.removeSavedOrder(orderId);
                // clearAll takes no order id, so it clears the store as a whole.
                TaximeterStore.getInstance().clearAll();

                if (order.flagged) {
                    soundPlayer.playEndRideSound();
                }

                WSAccountGetBalance.request();
                WSDriverPlansGetActive.request();
            }

            driverState.handler.removeOrder(orderId, orderView);
            // Subscribers receive the combined locked-or-flagged value as the second argument.
            bus.post(new BusOrderRemoved(orderId, order.locked || order.flagged, orderView));
            ordersListChanged = true;
        }

        // on initialization, remove orders missing from the incoming lists
        if (this.method.equals("Order.view.initialized")) {
            // Pruning runs after the removal loop, against the view's list as it stands at that
            // point.
            ArrayList<RideOrder> appOrders = driverState.handler.getOrders(orderView);
            // getOrders returns a copy, so removeOrder does not change the list iterated here.
            for (RideOrder appOrder : appOrders) {

                // An order survives if its number appears in either added or updated; both lookups
                // are linear scans, so the cost grows with list size times message size.
                boolean foundOrder = false;
                for(WS_Order wsOrder : params.added) {
                    if(wsOrder.id == appOrder.orderNumber) {
                        foundOrder = true;
                        break;
                    }
                }

                if(!foundOrder) {
                    for(WS_Order wsOrder : params.updated) {
                        if(wsOrder.id == appOrder.orderNumber) {
                            foundOrder = true;
                            break;
                        }
                    }
                }

                if(!foundOrder) {
                    driverState.handler.removeOrder(appOrder.orderNumber, orderView);
                    // Only locked is passed here, unlike the removal loop above, and none of its
                    // chat or taximeter cleanup runs.
                    bus.post(new BusOrderRemoved(appOrder.orderNumber, appOrder.locked, orderView));
                    ordersListChanged = true;
                }
            }
        }


        // process show list events in end to resolve conflicts
        if (showOrderNumber > 0) {
            // A picked order wins over the list request: if one order reaches state 7 and another
            // in the same message is picked, that other order is shown instead of the list.
            bus.post(new BusWishShowOrder(showOrderNumber));
        } else if (showOrders) {
            bus.post(new BusWishShowOrderList(3));
        }

        // Posted last, after any show event, and at most once per message.
        if (ordersListChanged) {
            bus.post(new BusOrdersListChanged(orderView));
        }
    }
}
