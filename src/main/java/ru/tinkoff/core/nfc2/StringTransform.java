/*
 * Single-method contract that maps one string value to another.
 */
package ru.tinkoff.core.nfc2;

public interface StringTransform {
    String transform(String value);
}
