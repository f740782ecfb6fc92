package ru.aldera.hivetaxidriverapp.domain.bus;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * A simple event bus implemented as a wrapper around a regular {@link Bus}
 * in order to run event handlers always on the main thread.
 */
public final class HiveBus extends Bus {

    /**
     * Posts from other threads go through this handler so subscribers always run on the main
     * looper.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

    public HiveBus() {
        // ANY enforcement lets calls come from any thread; post itself does the hop to the main
        // thread.
        super(ThreadEnforcer.ANY);
    }

    /**
     * Posts an immutable <i>event</i> to all registered subscribers in the main thread.
     * {@inheritDoc}
     */
    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                // A failing subscriber is logged here, so the exception never reaches the poster.
                super.post(event);
            }
            catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        else {
            mHandler.post(new BusPostTask(this, event));
        }
    }

    @Override
    public void register(Object object) {
        // A null subscriber is ignored instead of being passed to the bus.
        if (object == null) return;
        try {
            super.register(object);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregister(Object object) {
        try {
            super.unregister(object);
        }
        catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
