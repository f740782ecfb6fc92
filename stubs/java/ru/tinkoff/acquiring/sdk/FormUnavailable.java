/*
 * Part of the stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 * In place of the SDK's card and payment forms it tells the user that card payment is not
 * available; the activity gets no result.
 */
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.app.AlertDialog;

final class FormUnavailable {
    private FormUnavailable() {
    }

    static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Card payment is not available")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
