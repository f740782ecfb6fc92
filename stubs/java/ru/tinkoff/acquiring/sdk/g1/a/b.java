/*
 * Stand-in for AttachCellType of the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 */
package ru.tinkoff.acquiring.sdk.g1.a;

public enum b {
    TITLE, DESCRIPTION, PAYMENT_CARD_REQUISITES, ATTACH_BUTTON, EMPTY_FLEXIBLE_SPACE, SECURE_LOGOS
}
