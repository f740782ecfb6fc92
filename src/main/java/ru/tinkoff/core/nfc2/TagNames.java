/*
 * Single-method contract that returns a string for a given tag name.
 */
package ru.tinkoff.core.nfc2;

public interface TagNames {
    String lookup(String tagName);
}
