/*
 * Click listener shared through the single instance field; whichever button is pressed, it only
 * dismisses the dialog that was clicked.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener instance = new DismissDialogListener();

    private DismissDialogListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        int i = ActivityLogin.INITIAL_STATE;
        dialog.dismiss();
    }
}
