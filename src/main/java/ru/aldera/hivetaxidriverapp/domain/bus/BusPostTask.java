/*
 * Runnable that posts one event on a HiveBus when run; any RuntimeException from that post is
 * printed and does not leave run.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

final class BusPostTask implements Runnable {
    final HiveBus bus;
    final Object event;

    BusPostTask(HiveBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            bus.post(event);
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
