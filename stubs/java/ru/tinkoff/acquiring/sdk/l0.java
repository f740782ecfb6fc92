/*
 * Stand-in for Money of the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 */
package ru.tinkoff.acquiring.sdk;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class l0 {
    private final long coins;

    private l0(long coins) {
        this.coins = coins;
    }

    /** Money.ofRubles: kept in kopecks. */
    public static l0 c(BigDecimal rubles) {
        return new l0(rubles.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact());
    }
}
