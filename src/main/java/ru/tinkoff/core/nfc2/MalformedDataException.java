/*
 * Checked exception for replies whose content cannot be used, such as a null or too-short
 * response.
 */
package ru.tinkoff.core.nfc2;

public class MalformedDataException extends Exception{
    public MalformedDataException() {
        super();
    }

    public MalformedDataException(Throwable cause) {
        super(cause);
    }

    public MalformedDataException(String message) {
        super(message);
    }
}
