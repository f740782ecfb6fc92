package ru.tinkoff.core.nfc2;

import java.io.IOException;

/**
 * The card answered in well-formed data, but not in the way the reading algorithm can follow: an
 * error status word, no payment application, or no card number in its records.
 */
public class ImperfectAlgorithmException extends IOException {
    public ImperfectAlgorithmException(String message) {
        super(message);
    }
}
