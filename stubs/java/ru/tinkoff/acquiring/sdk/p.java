/*
 * Stand-in for CheckType of the Tinkoff acquiring SDK (ru.tinkoff.acquiring, not served by any registry here). It keeps the
 * names the app calls it by. A plain billing stand-in: it holds no cards and takes no payment.
 */
package ru.tinkoff.acquiring.sdk;

public enum p {
    NO, HOLD, THREE_DS, THREE_DS_HOLD
}
