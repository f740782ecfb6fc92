/*
 * Stand-in for PayFormStarter of the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 */
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;

public class q0 {
    public q0(String terminalKey, String password, String publicKey) {
    }

    /** prepare(orderId, amount, title, description, cardId, email, recurrent, customKeyboard) */
    public q0 a(String orderId, l0 amount, String title, String description, String cardId, String email,
                boolean recurrentPayment, boolean customKeyboard) {
        return this;
    }

    /** setCustomerKey */
    public q0 b(String customerKey) {
        return this;
    }

    /** startActivityForResult: the payment is not made. */
    public void c(Activity activity, int requestCode) {
        FormUnavailable.show(activity);
    }
}
