/*
 * Stand-in for the SDK client (AcquiringSdk) of the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 */
package ru.tinkoff.acquiring.sdk;

import android.util.Log;

public class b {
    private static boolean debug;

    private final String terminalKey;

    public b(String terminalKey, String password, String publicKey) {
        this.terminalKey = terminalKey;
    }

    /** Journal.setDebug: log each call. */
    public static void m(boolean enabled) {
        debug = enabled;
    }

    /** The customer's saved cards: none. */
    public g_2[] f(String customerKey) {
        if (debug) Log.d("AcquiringSdk", "GetCardList " + terminalKey + " " + customerKey + ": no cards");
        return new g_2[0];
    }

    /** Removes a saved card: there is none to remove. */
    public boolean l(String customerKey, String cardId) {
        if (debug) Log.d("AcquiringSdk", "RemoveCard " + customerKey + " " + cardId + ": no such card");
        return false;
    }
}
