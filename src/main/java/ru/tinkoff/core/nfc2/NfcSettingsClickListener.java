/*
 * Dialog button handler that opens the system NFC settings screen through startActivityForResult
 * with request code 0, whichever button fired.
 */
package ru.tinkoff.core.nfc2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NfcSettingsClickListener implements DialogInterface.OnClickListener {
    final BaseNfcActivity activity;

    NfcSettingsClickListener(BaseNfcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 0);
    }
}
