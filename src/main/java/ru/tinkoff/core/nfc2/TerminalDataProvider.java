/*
 * Carries no state; buildDolData only requires a non-null instance.
 */
package ru.tinkoff.core.nfc2;

public class TerminalDataProvider {
}
