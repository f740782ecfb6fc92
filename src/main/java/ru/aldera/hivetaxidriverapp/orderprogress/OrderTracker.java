/*
 * Watches orders registered through getOrCreateState. startTimer runs a Timer task each second;
 * each tick drops states whose order is gone, posts each notice once per state, refreshes
 * taximeter fares for state-4 orders and posts BusUPDSeconds. The first tick starts a
 * ResyncCountdown on the main thread that restarts a stalled timer. The static states map is
 * shared by all instances; stop clears it and must follow startTimer.
 */
package ru.aldera.hivetaxidriverapp.orderprogress;

import android.location.Location;
import android.os.CountDownTimer;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.data.DriverState;
import ru.aldera.hivetaxidriverapp.data.RideOrder;
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLeaveSubmissionAddress;
import ru.aldera.hivetaxidriverapp.domain.bus.BusNeedConfirmationOrder;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.geo.TaximeterStore;
import ru.aldera.hivetaxidriverapp.geo.TrackingController;
import ru.aldera.hivetaxidriverapp.geo.TripFare;
import ru.aldera.hivetaxidriverapp.utils.TimeUtils;

/**
 * Checks the active orders once a second and posts the related events.
 */
public final class OrderTracker {
    private final HiveBus bus;
    private final DriverState dataSource;
    private final LocationMonitor locationMonitor;
    /**
     * Package-private so ResyncCountdown can cancel and replace it; a tick that finds it null
     * returns without doing anything.
     */
    Timer timer;
    /**
     * Lets only the first tick start the countdown; a ResyncCountdown timer restart keeps it true,
     * and stop resets it.
     */
    private boolean started;
    private CountDownTimer countdown;
    long lastSyncTime;
    /**
     * A ConcurrentHashMap keyed by order ID, so refreshOrderStates can remove entries while
     * iterating keySet without a ConcurrentModificationException.
     */
    private static final ConcurrentHashMap<Long, OrderState> states = new ConcurrentHashMap<>();

    public OrderTracker(DriverState orderHandler, LocationMonitor locationMonitor, HiveBus bus) {
        started = false;
        dataSource = orderHandler;
        this.locationMonitor = locationMonitor;
        this.bus = bus;
    }

    /**
     * Replaces any running countdown with a 2000 ms one; its finish calls this again, so the check
     * loops until stop.
     */
    static void restartCountdown(OrderTracker task) {
        if (task.countdown != null) {
            task.countdown.cancel();
        }
        task.countdown = new ResyncCountdown(task, 2000, 1000);
        task.countdown.start();
    }

    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timer == null) return;
                if (!started) {
                    lastSyncTime = TimeUtils.instance.getCurrentMillis();
                    // CountDownTimer needs a thread with a Looper, so the countdown is started
                    // from the main looper rather than from the Timer thread.
                    new WeakHandler(Looper.getMainLooper()).post(new CountdownStarter(OrderTracker.this));
                    started = true;
                }
                refreshOrderStates(OrderTracker.this);
                bus.post(new BusUPDSeconds());
            }
        }, 0L, 1000L);
    }

    static void refreshOrderStates(OrderTracker task) {
        for (final long orderId: states.keySet()) {
            OrderState orderState = states.get(orderId);

            RideOrder order = task.dataSource.handler.getOrder(orderId);

            // A vanished order or state is dropped and stops being checked.
            if (order == null || orderState == null) {
                states.remove(orderId);
                continue;
            }

            // Check late waiting
            if (order.state == 7 && order.isLateWait()) {
                if (!orderState.notified) {
                    orderState.notified = true;
                    task.bus.post(new BusNeedConfirmationOrder(orderId));
                }
            }

            // Check leaving assigned address
            if (order.state == 3) {
                if (!orderState.leaveNotified) {
                    float[] coordinates = order.getCoordinates();

                    if (coordinates != null) {
                        // Index 0 holds the longitude and index 1 the latitude; an order whose
                        // latitude is 0.0 is not checked.
                        double lng = coordinates[0];
                        double lat = coordinates[1];
                        if (lat != 0.0) {
                            Location currentLocation = task.locationMonitor.getLastLocation();
                            if (currentLocation != null) {
                                int delay = task.locationMonitor.getSpeedKmh();
                                float[] results = new float[1];
                                // results[0] gets metres: 250 m at 20 km/h posts the notice; 250 m
                                // at 10 km/h does not, and the check repeats next tick.
                                Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), lat, lng, results);
                                // A notice needs both more than 200 m away and a speed above
                                // 15 km/h, so the driver is driving off.
                                if (results[0] > 200.0f && delay > 15) {
                                    orderState.leaveNotified = true;

                                    task.bus.post(new BusLeaveSubmissionAddress(orderId));
                                }
                            }
                        }
                    }
                }
            }

            // Taximeters management
            if (order.state == 4) {
                TaximeterStore storage = TaximeterStore.getInstance();

                // Without a tariff or a loaded store the order waits for the next tick.
                if (order.tariff != null && storage.isLoaded()) {
                    TrackingController meter = storage.getTaximeter(order.getOrderTitle());

                    if (meter == null ) {
                        order.startCalculation(order.tariff, order.getOrderTitle());
                        meter = storage.getTaximeter(order.getOrderTitle());
                    }

                    // If startCalculation still leaves no taximeter, continue skips the
                    // continuation and fares for this tick.
                    if (meter == null) {
                        continue;
                    }

                    TrackingController continuation = storage.getTaximeter(order.getContinuationTitle());

                    WS_TariffDTO nextTariff = order.nextTariff;
                    // A continuation taximeter is started only when the order has a nextTariff and
                    // none exists under the continuation title yet.
                    if (nextTariff != null && continuation == null) {
                        order.startCalculation(nextTariff, order.getContinuationTitle());

                        continuation = storage.getTaximeter(order.getContinuationTitle());
                    }

                    TripFare primaryFare = meter.openSession(order);
                    TripFare continuationFare = continuation != null ? continuation.openSession(order) : null;

                    // The primary fare is placed in order.fare and the continuation fare,
                    // possibly null, in order.continuationFare.
                    order.fare.set(primaryFare);
                    order.continuationFare.set(continuationFare);
                }
            }
        }
    }

    /**
     * Only orders registered here are checked by the timer; a new state starts with status 0 and
     * both notice flags false.
     */
    public OrderState getOrCreateState(long orderId) {
        OrderState orderState = states.get(orderId);
        if (orderState == null) {
            orderState = new OrderState();
            states.put(orderId, orderState);
        }
        return orderState;
    }

    public void stop() {
        if (countdown != null) {
            countdown.cancel();
        }
        started = false;
        timer.cancel();
        timer = null;
        // Orders registered after a restart get fresh flags, so their notices can fire again.
        states.clear();
    }

    public OrderState getState(long orderId) {
        return states.get(orderId);
    }
}
