/*
 * Stand-in for Card of the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 */
package ru.tinkoff.acquiring.sdk;

public class g_2 {
    private final String cardId;
    private final String pan;
    private final m status;

    public g_2(String cardId, String pan, m status) {
        this.cardId = cardId;
        this.pan = pan;
        this.status = status;
    }

    public String a() {
        return cardId;
    }

    public String b() {
        return pan;
    }

    public m d() {
        return status;
    }
}
