/*
 * Holds response data with its two-byte status word, and offers hex text of both plus a success
 * check.
 */
package ru.tinkoff.core.nfc2;

public class NfcResponse {
    byte[] data;
    short statusWord;


    public String getStatus() {
        byte[] b = new byte[2];
        // The high byte goes first, so status 0x6A82 becomes the bytes 6A then 82 before hex
        // conversion.
        b[0] = (byte) ((statusWord >> 8) & 0xFF);
        b[1] = (byte) (statusWord & 0xFF);

        return Hex.toHex(b);
    }

    public boolean isSuccess() {
        // The cast is needed because 0x9000 is the int 36864, while the short field holds that
        // status as -28672; without the cast the comparison could never be true.
        return statusWord == (short) 0x9000;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[ data=");
        if (data == null) b.append("null");
        else b.append(Hex.toHex(data));
        b.append(", status=").append(getStatus()).append(" ]");
        return b.toString();
    }

}
