/*
 * Runnable that, when run, restarts the given tracker's resync countdown through
 * OrderTracker.restartCountdown.
 */
package ru.aldera.hivetaxidriverapp.orderprogress;

final class CountdownStarter implements Runnable {

    final OrderTracker task;

    CountdownStarter(OrderTracker task) {
        this.task = task;
    }

    @Override
    public final void run() {
        OrderTracker.restartCountdown(task);
    }
}
