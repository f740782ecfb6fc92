/*
 * Starts the SMS sending of FRegStep3 when the keyboard's Send action fires on its field. It
 * returns false for every action, so the platform's default handling still runs.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Objects;

public final class Step3EditorActionListener
        implements TextView.OnEditorActionListener {

    public final FRegStep3 step3;

    public Step3EditorActionListener(FRegStep3 step3) {
        this.step3 = step3;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        FRegStep3 fRegStep3 = this.step3;
        // Throws NullPointerException at once if the listener was built with a null step.
        Objects.requireNonNull(fRegStep3);
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fRegStep3.sendStepTreeSms();
        }
        return false;
    }

}
