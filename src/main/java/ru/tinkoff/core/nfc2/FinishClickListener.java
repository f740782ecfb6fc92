/*
 * Dialog button handler that finishes the given activity, whichever button index it receives.
 */
package ru.tinkoff.core.nfc2;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final BaseNfcActivity activity;

    FinishClickListener(BaseNfcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
