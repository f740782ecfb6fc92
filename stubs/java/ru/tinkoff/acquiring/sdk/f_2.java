/*
 * Stand-in for AttachCardFormStarter of the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 */
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;

public class f_2 {
    public f_2(String terminalKey, String password, String publicKey) {
    }

    /** prepare(customerKey, checkType, udid, email) */
    public f_2 b(String customerKey, p checkType, boolean udid, String email) {
        return this;
    }

    /** setAttachCellTypes */
    public f_2 c(ru.tinkoff.acquiring.sdk.g1.a.b... cellTypes) {
        return this;
    }

    /** setTheme */
    public f_2 d(int themeRes) {
        return this;
    }

    /** startActivityForResult: no card can be attached. */
    public void e(Activity activity, int requestCode) {
        FormUnavailable.show(activity);
    }
}
