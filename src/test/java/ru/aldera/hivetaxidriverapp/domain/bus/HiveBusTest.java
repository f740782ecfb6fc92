/*
 * Checks HiveBus with a plain Subscriber under Robolectric. An event posted from a worker thread
 * is held until the main looper runs and is then delivered on the main thread. Exceptions from a
 * subscriber, or from registering or unregistering twice or with null, do not reach the caller.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiveBusTest {

    /**
     * Records the event it receives and the thread it ran on. Its handler for the shift-ended
     * event always throws, to test how the bus handles a failing subscriber.
     */
    public static class Subscriber {
        Thread thread;
        BusShiftStarted event;

        @Subscribe
        public void onShiftStarted(BusShiftStarted event) {
            this.event = event;
            thread = Thread.currentThread();
        }

        @Subscribe
        public void onShiftEnded(BusShiftEnded event) {
            throw new IllegalStateException("subscriber failed");
        }
    }

    @Test
    public void eventPostedFromAWorkerReachesSubscribersOnTheMainThread() throws Exception {
        HiveBus bus = new HiveBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        BusShiftStarted event = new BusShiftStarted();

        Thread worker = new Thread(() -> bus.post(event));
        worker.start();
        worker.join();
        // The worker has finished, yet nothing has been delivered, because the post waits on the
        // main looper.
        assertNull(subscriber.event);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(event, subscriber.event);
        assertEquals(Looper.getMainLooper().getThread(), subscriber.thread);
    }

    @Test
    public void subscriberAndRegistrationErrorsStayInsideTheBus() {
        HiveBus bus = new HiveBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        // A duplicate registration and a null one. The test passes only if neither call throws.
        bus.register(subscriber);
        bus.register(null);

        bus.post(new BusShiftEnded());

        bus.unregister(subscriber);
        // A second unregister of the same subscriber, which must not throw either.
        bus.unregister(subscriber);
    }
}
