/*
 * Callbacks through which RoutePresenter.updateState reports its route decision for an order.
 */
package ru.aldera.hivetaxidriverapp.ribs.h;

public interface RouteListener {
    void onOrderPending();

    void onNoOrder();

    void resumeOrder(long number, boolean checkRoute);

    void onLocationLost();
}
