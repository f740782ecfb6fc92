/*
 * Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl, not served):
 * keeps the tracker's parameters and writes each hit, with them, to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /**
     * Uncaught exceptions are written to the log as exception hits before the previous handler
     * gets them.
     */
    public void enableExceptionReporting(boolean enable) {
        if (!enable) return;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "exception");
            hit.put("&exd", String.valueOf(e));
            hit.put("&exf", "1");
            send(hit);
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.i("GAv4", "hit " + all);
    }
}
