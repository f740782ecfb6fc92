/*
 * Declares a closeable channel type that adds no methods of its own.
 */
package ru.tinkoff.core.nfc2;

import java.io.Closeable;

public interface NfcChannel extends Closeable {

    // empty
}
