/*
 * Keeps the driver's ride orders in three lists (active, preorders, in progress) plus one pending
 * slot, chosen by an integer order type from 0 to 3. addOrder merges a server order message into
 * the stored RideOrder with the same id and type, or into a new one that is stored only if it has
 * at least one usable address. A field is overwritten only when the message carries it, so partial
 * updates keep earlier values. Queries hand out copies of the lists, and every public method is
 * synchronized on the instance, so nested calls such as hasActiveOrders into getInProgressOrders
 * re-enter the same lock.
 */
package ru.aldera.hivetaxidriverapp.data;

import android.location.Location;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.format.ISODateTimeFormat;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Client;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

public final class OrderStorage {

    /**
     * These lists are changed only inside synchronized methods; the list getters return copies,
     * not these instances.
     */
    private final List<RideOrder> activeOrders     = new ArrayList<>();
    private final List<RideOrder> preorders        = new ArrayList<>();
    private final List<RideOrder> inProgressOrders = new ArrayList<>();
    /**
     * Single slot for type 3; it is null when no pending order is held.
     */
    private       RideOrder       pendingOrder;

    // ── Helpers ────────────────────────────────────────────────────────────

    // Order types: 0 = active, 1 = preorders, 2 = in progress, 3 = pending; anything else maps to in progress.
    private List<RideOrder> listByType(int orderType) {
        switch (orderType) {
            case 0:      return activeOrders;
            case 1:      return preorders;
            case 2:      return inProgressOrders;
            case 3:
                // Type 3 is served as a new list with zero or one element, so removing from it
                // would not clear pendingOrder; the removal methods clear the field directly for
                // type 3.
                List<RideOrder> result = new ArrayList<>(1);
                if (pendingOrder != null) result.add(pendingOrder);
                return result;
            default:     return inProgressOrders;
        }
    }

    // ── Mutations ──────────────────────────────────────────────────────────

    public synchronized RideOrder addOrder(WS_Order wsOrder, int orderType) {
        boolean added = false;
        // For type 3 this finds the pending order only when its id matches; any other id creates a
        // new RideOrder that will replace the pending one.
        RideOrder rideOrder = findOrder(wsOrder.id, orderType);

        if (rideOrder == null) {
            rideOrder = new RideOrder();
            rideOrder.orderNumber = wsOrder.id;
            added = true;
        }

        if (wsOrder.sourceId             != null) rideOrder.serviceType = wsOrder.sourceId;
        if (wsOrder.carOptions            != null) rideOrder.tariffOptions = wsOrder.carOptions;
        if (wsOrder.loyaltyProgram        != null) rideOrder.loyaltyProgram = wsOrder.loyaltyProgram;
        if (wsOrder.distanceFromDriver    != null) rideOrder.enabled = wsOrder.distanceFromDriver;
        if (wsOrder.preorder              != null) rideOrder.tariffChanged = wsOrder.preorder;
        // Meters become kilometers: 2500 becomes 2.5.
        if (wsOrder.distance              != null) rideOrder.distanceKm = wsOrder.distance / 1000.0;
        if (wsOrder.routeModificationAllowed != null) rideOrder.fixedOnly = wsOrder.routeModificationAllowed;
        if (wsOrder.costModifier          != null) rideOrder.setModifier(wsOrder.costModifier);

        if (wsOrder.indicateDt != null) {
            // Timestamps are parsed as ISO 8601 and keep the offset sent by the server instead of
            // being converted to the device zone.
            rideOrder.acceptTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed()
                    .parseDateTime(wsOrder.indicateDt);
        }
        if (wsOrder.lastChangeStatusDt != null) {
            rideOrder.arrivalTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed()
                    .parseDateTime(wsOrder.lastChangeStatusDt);
        }
        if (wsOrder.driverBeingLateStartTime != null) {
            rideOrder.startTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed()
                    .parseDateTime(wsOrder.driverBeingLateStartTime);
        }
        if (wsOrder.driverConfirmPreorderMinutes != null) {
            rideOrder.reserveMinutes = wsOrder.driverConfirmPreorderMinutes;
        }
        if (wsOrder.driverBeginConfirmPreorderMinutes != null) {
            rideOrder.delayMinutes = wsOrder.driverBeginConfirmPreorderMinutes;
        }
        if (wsOrder.time != null) {
            DateTime orderTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(wsOrder.time);
            rideOrder.reservationTime = orderTime;
            DateTime now = new DateTime();
            // An order time from two weeks ago up to twelve hours ahead is shown as a clock time
            // in cancelReason. Anything outside that window, such as two days ahead, is shown as a
            // date in rejectComment. The other field is cleared, so only one of the two is set.
            Interval interval = new Interval(now.minusWeeks(2), now.plusHours(12));
            if (interval.contains(orderTime.getMillis())) {
                rideOrder.rejectComment = null;
                rideOrder.cancelReason = TimeUtils.instance.formatClockTime(orderTime);
            } else {
                rideOrder.cancelReason = null;
                rideOrder.rejectComment = TimeUtils.instance.formatOrderDate(orderTime);
            }
        }
        if (wsOrder.status != null) rideOrder.state = wsOrder.status;
        if (wsOrder.route != null) {
            List<WS_Address> addresses = wsOrder.route.route;
            // An empty route makes the method return null. Fields already applied above stay on a
            // stored order, while a new order is dropped without being stored.
            if (addresses.size() == 0) return null;
            rideOrder.route = wsOrder.route;
            boolean isFirst = true;
            List<AddressItem> points = new LinkedList<>();
            for (WS_Address wsAddress : addresses) {
                // A null entry is skipped but still uses up the first position, so the next
                // address is not treated as the first.
                if (wsAddress == null) { isFirst = false; continue; }
                // Only in-progress orders get the alternate string form for their first address;
                // for any stop, a non-null formatted value replaces the string.
                String address = wsAddress.getString(orderType == 2 && isFirst);
                if (wsAddress.formatted != null) address = wsAddress.formatted;
                AddressItem item = new AddressItem(address);
                item.setHasPickupPoint(wsAddress.pickupPointId != null);
                if (wsAddress.point != null) item.setAddressPoint(wsAddress.point);
                if (wsAddress.info != null && !wsAddress.info.isEmpty())
                    item.setInfoWithCityName(wsAddress.getInfoWithCityName());
                // A stop is kept when it has a point, non-empty info or a raw address string.
                if (wsAddress.point == null &&
                        ((wsAddress.info == null || wsAddress.info.isEmpty()) &&
                                item.getRawAddress() == null)) {
                    // skip invalid address
                } else {
                    points.add(item);
                }
                isFirst = false;
            }
            rideOrder.setAddressPoints(points);
        }

        if (wsOrder.departmentId != null) rideOrder.orderId = wsOrder.departmentId;

        WS_Client client = wsOrder.client;
        if (client != null) { String clientName = client.name; }
        // The client's first contact is only a fallback; a contact set directly on the order
        // overrides it just below.
        if (client != null && client.contacts != null && client.contacts.size() > 0) {
            rideOrder.contact = wsOrder.client.contacts.get(0);
        }
        if (wsOrder.contact    != null) rideOrder.contact = wsOrder.contact;
        if (wsOrder.callState  != null) rideOrder.selectedIndex = wsOrder.callState.status;
        if (wsOrder.messageState != null) rideOrder.requestId = wsOrder.messageState.status;

        // A fixed driver cost takes priority; the driver tariff block is used only when no cost is
        // sent.
        if (wsOrder.driverCost != null) {
            rideOrder.surcharge = wsOrder.driverCost;
        } else if (wsOrder.driverTariff != null) {
            WS_Order.DriverTariff tariff = wsOrder.driverTariff;
            rideOrder.surcharge = tariff.fixed;
            rideOrder.discountPercent = tariff.percent;
            rideOrder.discountMode = tariff.op;
            rideOrder.discountDisabled = tariff.undefined;
        }

        if (wsOrder.paymentType != null) rideOrder.paymentMethod = wsOrder.paymentType;

        // Only new orders with at least one address point are stored. Preorders and in-progress
        // orders go to the front of their list, a pending order replaces the slot, and every other
        // type is appended to activeOrders.
        if (added && rideOrder.addressPoints.size() != 0) {
            switch (orderType) {
                case 2:      inProgressOrders.add(0, rideOrder);    break;
                case 1:      preorders.add(0, rideOrder);           break;
                case 3:      pendingOrder = rideOrder;              break;
                default:     activeOrders.add(rideOrder);           break;
            }
        }

        if (wsOrder.parameters != null) {
            // The creation stamp is refreshed on every update that carries parameters. The
            // comment, lastTariffCheck and price are overwritten even with null, while the cost,
            // tariff and contractor check keep their old values when absent.
            rideOrder.createdMillis = TimeUtils.instance.getCurrentMillis();
            BigDecimal cost          = wsOrder.parameters.cost;
            if (cost != null) rideOrder.fixedPrice = cost;
            rideOrder.comment        = wsOrder.parameters.comment;
            Float      costCorrection = wsOrder.parameters.costCorrection;
            WS_TariffCheck tariffCheck     = wsOrder.parameters.check;
            WS_TariffCheck tariffCheckCont = wsOrder.parameters.contractorCheck;

            if (tariffCheckCont != null) rideOrder.tariffCheck = tariffCheckCont;
            rideOrder.lastTariffCheck = tariffCheck;

            Boolean voiceNotification = wsOrder.parameters.enabledVoiceNotification;
            Boolean smsNotification   = wsOrder.parameters.enabledSmsNotification;
            WS_Tariff tariffInfo = wsOrder.parameters.tariff;

            if (tariffInfo != null) rideOrder.baseTariff = tariffInfo;
            rideOrder.price = wsOrder.parameters.payWithBonuses;
        }

        if (wsOrder.isDeclineAllowed != null) rideOrder.sentOnline = wsOrder.isDeclineAllowed;

        String panicDt = wsOrder.panicDt;
        if (panicDt != null) rideOrder.endTime = TimeUtils.instance.parseIsoTime(panicDt);

        BigDecimal clientCost = wsOrder.clientCost;
        if (clientCost != null) rideOrder.clientCost = clientCost;

        String costType = wsOrder.costType;
        if (costType != null) rideOrder.priceType = costType;

        // Returns the stored instance, or an unstored one when a new order had no address points.
        return rideOrder;
    }

    // ── Queries ────────────────────────────────────────────────────────────

    public synchronized ArrayList<RideOrder> getOrders(int orderType) {
        // Returns a copy of the list; for type 3 it has zero or one element, and unknown types
        // give the in-progress list.
        return new ArrayList<>(listByType(orderType));
    }

    public synchronized List<RideOrder> getActiveOrders() {
        return new ArrayList<>(activeOrders);
    }

    /** Returns the id of the first in-progress order in state 4 whose title does not end with "Cont". */
    public synchronized Long findInProgressOrderId() {
        for (RideOrder rideOrder : getInProgressOrders()) {
            if (rideOrder.state == 4 &&
                    !rideOrder.getDisplayTitle().endsWith("Cont")) {
                return rideOrder.orderNumber;
            }
        }
        return null;
    }

    public synchronized List<RideOrder> getInProgressOrders() {
        return new ArrayList<>(inProgressOrders);
    }

    public synchronized int indexOf(RideOrder order) {
        // In-progress is checked first, so an order present in several lists reports 2. Returns
        // the type code or -1, and needs a non-null order for the pending comparison.
        if (inProgressOrders.contains(order))             return 2;
        else if (activeOrders.contains(order))            return 0;
        else if (preorders.contains(order))               return 1;
        else if (order.equals(pendingOrder))              return 3;
        else                                              return -1;
    }

    public synchronized RideOrder getOrder(long id) {
        // Searches pending, in-progress, active and then preorders, and returns the first match,
        // so an id held in two lists resolves to the earlier one.
        if (pendingOrder != null && pendingOrder.orderNumber == id) return pendingOrder;
        for (RideOrder item : inProgressOrders)
            if (item != null && item.orderNumber == id) return item;
        for (RideOrder item : activeOrders)
            if (item != null && item.orderNumber == id) return item;
        for (RideOrder item : preorders)
            if (item != null && item.orderNumber == id) return item;
        return null;
    }

    public synchronized RideOrder findOrder(long orderId, int orderType) {
        // Expects the list to hold no null entries, unlike getOrder, which skips them.
        for (RideOrder item : listByType(orderType))
            if (item.orderNumber == orderId) return item;
        return null;
    }

    public synchronized int countOrders(int orderType) {
        switch (orderType) {
            // Types other than 0 and 1, including 3, return the size of the in-progress list.
            case 0:  return activeOrders.size();
            case 1:  return preorders.size();
            default: return inProgressOrders.size();
        }
    }

    public synchronized List<RideOrder> getPreorders() {
        return new ArrayList<>(preorders);
    }

    public synchronized boolean hasActiveOrders() {
        // Looks only at in-progress orders: true when at least one is non-null and not in state 7.
        List<RideOrder> list = getInProgressOrders();
        if (list.size() == 0) return false;
        for (RideOrder item : getInProgressOrders()) {
            if (item == null || item.state == 7) continue;
            return true;
        }
        return false;
    }

    public synchronized boolean hasInProgressOrder() {
        for (RideOrder item : getInProgressOrders())
            if (item.state == 4) return true;
        return false;
    }

    // ── Removals ───────────────────────────────────────────────────────────

    public synchronized void resetOffer() {
        pendingOrder = null;
    }

    public synchronized void removeOrder(long orderId, int orderType) {
        if (orderType == 3) {
            // Type 3 clears the pending slot whatever id is passed; for other types an unknown id
            // does nothing.
            pendingOrder = null;
            return;
        }
        RideOrder order = findOrder(orderId, orderType);
        if (order != null) listByType(orderType).remove(order);
    }

    public synchronized void removeOrderAt(int index, int orderType) {
        if (orderType == 3) {
            pendingOrder = null;
            return;
        }
        // Removes by position, so the index must be within the list for that type or the list
        // throws IndexOutOfBoundsException.
        listByType(orderType).remove(index);
    }

    // ── Location update ────────────────────────────────────────────────────

    public synchronized void updateDriverLocation(Location location) {
        for (RideOrder order : inProgressOrders) {
            // Only orders in state 4 recompute their tariffs from the new latitude and longitude;
            // the location must be non-null.
            if (order.state == 4) {
                order.updateTariffsForLocation(location.getLatitude(), location.getLongitude());
            }
        }
    }
}
