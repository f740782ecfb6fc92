/*
 * Stand-in for com.google.android.gms.measurement.internal.zzfw, the measurement service of
 * Google Analytics for Firebase (play-services-measurement). Its obfuscated member names change
 * with each version, and no served version has the ones the code calls: zzat() (its log monitor),
 * zzb() / zze() / zzk() (the monitor's error, warning and verbose channels) and zza(String) (log
 * a message). Messages go to the log.
 */
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfw {
    private final Monitor monitor = new Monitor();

    public Monitor zzat() {
        return monitor;
    }

    public static final class Monitor {
        private final Channel error = new Channel(Log.ERROR);
        private final Channel warning = new Channel(Log.WARN);
        private final Channel verbose = new Channel(Log.VERBOSE);

        public Channel zzb() {
            return error;
        }

        public Channel zze() {
            return warning;
        }

        public Channel zzk() {
            return verbose;
        }
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "FA", String.valueOf(message));
        }
    }
}
