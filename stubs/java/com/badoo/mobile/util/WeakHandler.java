/*
 * Stand-in for com.badoo.mobile.util.WeakHandler (com.badoo.mobile:android-weak-handler), which no
 * registry serves. A Handler whose messages hold the posted runnables only weakly: this object
 * keeps them, so they run while it is reachable and are dropped once it is collected.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeakHandler {
    private final Handler handler;
    private final List<Runnable> pending = Collections.synchronizedList(new ArrayList<>());

    public WeakHandler() {
        handler = new Handler();
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    private Runnable wrap(Runnable r) {
        pending.add(r);
        return new WeakRunnable(r, pending);
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<List<Runnable>> owner;

        WeakRunnable(Runnable delegate, List<Runnable> owner) {
            this.delegate = new WeakReference<>(delegate);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            List<Runnable> list = owner.get();
            if (list != null) list.remove(r);
            if (r != null) r.run();
        }
    }
}
