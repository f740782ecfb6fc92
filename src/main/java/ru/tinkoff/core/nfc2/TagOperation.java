/*
 * Marker type, parameterised by the result a tag operation yields.
 */
package ru.tinkoff.core.nfc2;

public interface TagOperation<T> {
}
