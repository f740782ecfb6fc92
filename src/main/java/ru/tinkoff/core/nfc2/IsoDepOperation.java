package ru.tinkoff.core.nfc2;

import java.io.IOException;

/**
 * An exchange with an ISO-DEP tag; TagReader hands it the connected channel.
 */
public abstract class IsoDepOperation<T> implements TagOperation<T> {

    public abstract T execute(NfcChannel channel) throws IOException, MalformedDataException;
}
