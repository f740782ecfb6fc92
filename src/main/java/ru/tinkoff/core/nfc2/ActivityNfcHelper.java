/*
 * Drives NFC reading from the lifecycle callbacks of one activity. The constructor registers an
 * application-wide listener, which reacts only to events of that same activity. Resume runs
 * prepare and then startListening, and pause runs stopListening. Destroy unregisters the listener,
 * drops both references and calls release, so the helper cannot be used again once its activity is
 * destroyed.
 */
package ru.tinkoff.core.nfc2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Ties the NFC reader to the lifecycle of a single activity.
 */
public class ActivityNfcHelper extends NfcReaderBase {
    private Activity activity;
    private ActivityLifecycleListener lifecycleListener;

    public ActivityNfcHelper(Activity activity, NfcReadListener nfcReadListener) {
        super(null, null);
        this.activity = activity;
        this.lifecycleListener = new ActivityLifecycleListener();
        setReadListener(nfcReadListener);
        activity.getApplication().registerActivityLifecycleCallbacks(this.lifecycleListener);
    }

    private class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {
            // Callbacks arrive for every activity of the application, so each handler compares the
            // given activity by identity with the stored one.
            if (ActivityNfcHelper.this.activity == activity) {
                prepare(activity);
                startListening(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (ActivityNfcHelper.this.activity == activity) {
                stopListening(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (ActivityNfcHelper.this.activity == activity) {
                // The listener must be unregistered before the field is nulled, because the
                // application is reached through that field.
                ActivityNfcHelper.this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                ActivityNfcHelper.this.activity = null;
                ActivityNfcHelper.this.lifecycleListener = null;
                release();
            }
        }
    }
}
