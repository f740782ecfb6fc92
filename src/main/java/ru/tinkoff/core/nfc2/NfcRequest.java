/*
 * Serialises a request as a code, then optional length-prefixed data, then an optional
 * expected-length byte, and shows those bytes as hex in toString. The fields are package-visible
 * and the constructor is protected, so instances are filled in from this package or from
 * subclasses.
 */
package ru.tinkoff.core.nfc2;

import java.io.IOException;

public class NfcRequest {
    int reqCode = 0x00;
    byte[] data;
    int expectedLength = -1;

    protected NfcRequest() {
    }

    public byte[] toBytes() throws IOException {
        // Capacity reserves four bytes for the code, one length byte plus the data when data is
        // present, and one byte when an expected length is set; 3 data bytes with an expected
        // length of 0 give 4 + 4 + 1 = 9.
        int len = 4 + (data == null ? 0 : 1 + data.length) + (expectedLength < 0 ? 0 : 1);
        ByteArrayBuilder bos = new ByteArrayBuilder(len);
        try {
            bos.write(reqCode);
            if (data != null) {
                // Only the low eight bits of the length are written, so a 300-byte array is
                // prefixed with 44.
                bos.writeByte((byte) data.length);
                bos.write(data);
            }
            if (expectedLength != -1) {
                // An expected length of 256 is written as 0.
                bos.writeByte((byte) (expectedLength & 0xff));
            }
        } finally {
        }
        return bos.toByteArray();
    }

    @Override
    public String toString() {
        try {
            return Hex.toHex(toBytes());
        } catch (IOException e) {
            // Builds the text from the raw fields when serialising throws.
            return "NfcRequest malformed, req code: " + reqCode + ", data: " + Hex.toHex(data) + ", length=" + expectedLength;
        }
    }
}
