/*
 * Sends the callsign step on when the keyboard's Done action fires: it calls sendFvPin and returns
 * true, so the action counts as handled. Any other action returns false and keeps the default
 * behaviour.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Objects;

public final class CallsignEditorActionListener
        implements TextView.OnEditorActionListener {

    public final FValidateCallsign callsignStep;

    public CallsignEditorActionListener(FValidateCallsign callsignStep) {
        this.callsignStep = callsignStep;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean mustHideKeyboard = false;
        FValidateCallsign fValidateCallsign = this.callsignStep;
        // Throws NullPointerException at once if the listener was built with a null step.
        Objects.requireNonNull(fValidateCallsign);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fValidateCallsign.sendFvPin();
            mustHideKeyboard = true;
        }
        return mustHideKeyboard;
    }

}
