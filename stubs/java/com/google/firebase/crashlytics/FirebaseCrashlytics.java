/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics. The served artifact needs an
 * initialised FirebaseApp (a google-services config) and brings firebase-sessions with
 * kotlinx-coroutines 1.6, which this code cannot use (it needs 1.4.3). Reports go to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.w("FirebaseCrashlytics", "non-fatal, user " + userId, throwable);
        }
    }
}
