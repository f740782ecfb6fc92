/*
 * Loads an order by number from the trip repository and decides which RouteListener callback fits
 * it. When the destination-correction setting is off, or the driver is already within the finish
 * radius of the last route point, it reports onNoOrder. Otherwise it chooses among onNoOrder,
 * resumeOrder and onOrderPending, depending on whether the order has a route and whether it is
 * fixedOnly.
 */
package ru.aldera.hivetaxidriverapp.ribs.h;

import com.google.maps.android.SphericalUtil;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AppConfig;
import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class RoutePresenter {
    private final DriverState session = ((AppComponent2) App.instance.getAppComponent()).getDriverState();
    private final AppConfig preferences = ((AppComponent2) App.instance.getAppComponent()).getAppConfig();
    private final LocationMonitor locationMonitor = ((AppComponent2) App.instance.getAppComponent()).getLocationMonitor();

    private RouteListener listener;
    private RideOrder order;

    /**
     * An order with a single address point, or with no coordinates for its last point, counts as
     * having no route.
     */
    private boolean hasNoRoute() {
        return this.order.addressPoints.size() == 1 || this.order.getLastPointLatLng() == null;
    }

    public void updateState(RouteListener listener, long orderNumber) {
        this.listener = listener;
        this.order = session.handler.getOrder(orderNumber);
        if (this.preferences.isDestinationCorrectionOffer()) {
            boolean withinFinishRadius = false;
            if (!hasNoRoute()) {
                boolean lostLocation = locationMonitor.getLatLng() == null;
                // onLocationLost does not end the decision: withinFinishRadius stays false, so one
                // of the branches below still fires after it.
                if (lostLocation) {
                    listener.onLocationLost();
                }
                // computeDistanceBetween returns metres, which are truncated to int before the
                // strict comparison; with a radius of 300, a distance of 299.8 becomes 299 and
                // counts as inside.
                withinFinishRadius = !lostLocation &&
                        preferences.getOrderFinishRadius() > (int) SphericalUtil.computeDistanceBetween(locationMonitor.getLatLng(), order.getLastPointLatLng());
            }
            if (!withinFinishRadius) {
                if (hasNoRoute() && !order.fixedOnly) {
                    listener.onNoOrder();
                } else if (hasNoRoute() && order.fixedOnly) {
                    listener.resumeOrder(order.orderNumber, true);

                } else if (!hasNoRoute() && order.fixedOnly) {
                    listener.resumeOrder(order.orderNumber, false);

                } else {
                    listener.onOrderPending();
                }
                return;
            }
        }
        this.listener.onNoOrder();
    }
}
