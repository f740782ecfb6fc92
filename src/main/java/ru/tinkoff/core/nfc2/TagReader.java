/*
 * Runs one operation against an ISO-DEP tag. readTag connects the channel, passes it to the
 * operation and then closes it, even when a step fails. The channel sends each request as bytes
 * and splits the reply into a two-byte status word taken from the end and the optional data before
 * it.
 */
package ru.tinkoff.core.nfc2;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;

public class TagReader {
    private NfcChannel transport = new IsoDepChannel();

    @SuppressWarnings("unchecked")
    public <T> T readTag(Tag tag, TagOperation<T> op) throws IOException, MalformedDataException {
        T result;
        try {
            ((IsoDepChannel) transport).connect(tag);
            // Both casts assume the channel is the IsoDepChannel created here and the operation is
            // an IsoDepOperation; any other operation throws ClassCastException.
            result = (T) ((IsoDepOperation) op).execute(transport);
        } finally {
            // close errors are ignored
            try {
                // Runs even when connect or execute throws, so the tag connection is always
                // released.
                transport.close();
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    public static class IsoDepChannel implements NfcChannel {
        IsoDep isoDep;

        public void connect(Tag tag) throws IOException {
            isoDep = IsoDep.get(tag);

            // IsoDep.get returns null for a tag without ISO-DEP support.
            if (isoDep == null) {
                throw new IOException("tag not supported");
            }

            isoDep.setTimeout(50);
            isoDep.connect();
        }

        public NfcResponse transceive(NfcRequest request) throws IOException, MalformedDataException {
            byte[] bytes = isoDep.transceive(request.toBytes());
            int reqCode = request.reqCode;
            if (bytes == null) {
                throw new MalformedDataException(new NullPointerException("bytes is null, for request code " + reqCode));
            } else if (bytes.length < 2) {
                throw new MalformedDataException(new StringBuilder("incorrect response status ")
                        .append(Hex.toHex(bytes))
                        .append(", for request code ").append(reqCode).toString());
            }

            NfcResponse response = new NfcResponse();

            response.statusWord = 0;
            // The status word is built big-endian from the last two bytes, so a reply ending in 6A
            // 82 gives 0x6A82.
            response.statusWord |= (bytes[bytes.length - 2] & 0xFF) << 8;
            response.statusWord |=  bytes[bytes.length - 1] & 0xFF;

            // A reply of exactly two bytes leaves data unset.
            if (bytes.length > 2) {
                response.data = new byte[bytes.length - 2];
                System.arraycopy(bytes, 0, response.data, 0, bytes.length - 2);
            }
            return response;
        }

        @Override
        public void close() throws IOException {
            if (isoDep != null) {
                isoDep.close();
            }
        }

    }
}
