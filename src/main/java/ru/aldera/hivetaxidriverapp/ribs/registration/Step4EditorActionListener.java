/*
 * Sends the code of FRegStep4 when the keyboard's Send action fires on its field. It returns false
 * for every action, so the platform's default handling still runs.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Objects;

public final class Step4EditorActionListener
        implements TextView.OnEditorActionListener {

    public final FRegStep4 step4;

    public Step4EditorActionListener(FRegStep4 step4) {
        this.step4 = step4;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        FRegStep4 fRegStep4 = this.step4;
        // Throws NullPointerException at once if the listener was built with a null step.
        Objects.requireNonNull(fRegStep4);
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fRegStep4.sendStepTreeCode();
        }
        return false;
    }

}
