/*
 * Editor action listener for ActivityLogin that calls onMainButtonClicked() when the action id is
 * 4.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.KeyEvent;
import android.widget.TextView;

public final class LoginEditorListener implements TextView.OnEditorActionListener {

    public final ActivityLogin activity;

    @Override
    public final boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
        ActivityLogin activity = this.activity;
        // Always returns false, so the action is not reported as consumed, even for id 4.
        boolean z = false;
        if (i == 4) {
            activity.onMainButtonClicked();
        }
        return z;
    }

    public LoginEditorListener(ActivityLogin activityLogin) {
        this.activity = activityLogin;
    }
}
