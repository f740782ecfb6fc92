/*
 * Lets a touch move the cursor in an EditText without opening the system keyboard. The input type
 * is TYPE_NULL while the view handles the touch and is restored afterwards, and returning true
 * consumes the event.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class NoKeyboardTouchListener implements View.OnTouchListener {

    public static final NoKeyboardTouchListener INSTANCE = new NoKeyboardTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The cast means this listener may only be attached to EditText views.
        EditText edittext = (EditText) v;
        int inType = edittext.getInputType();
        edittext.setInputType(InputType.TYPE_NULL);
        edittext.onTouchEvent(event);
        edittext.setInputType(inType);
        return true;
    }

    private NoKeyboardTouchListener() {

    }

}
