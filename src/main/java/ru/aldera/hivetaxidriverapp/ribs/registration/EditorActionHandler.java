/*
 * Forwards every editor action of the step-two registration number field to
 * FRegStep2.onRegNumEditorAction. It always returns false, so the platform's default handling of
 * the action still runs.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final FRegStep2 step2;

    public EditorActionHandler(FRegStep2 step2) {
        this.step2 = step2;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        step2.onRegNumEditorAction(textView, i, keyEvent);
        return false;
    }

}
