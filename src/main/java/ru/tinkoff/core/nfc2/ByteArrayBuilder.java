/*
 * Fixed-capacity OutputStream that fills a preallocated array and returns a trimmed copy of the
 * bytes written so far.
 */
package ru.tinkoff.core.nfc2;

import java.io.IOException;
import java.io.OutputStream;

class ByteArrayBuilder extends OutputStream {
    int position = 0;
    byte[] buffer;

    public ByteArrayBuilder(int capacity) {
        buffer = new byte[capacity];
    }

    public void writeByte(byte b) throws IOException {
        // Writing past capacity throws instead of growing the buffer.
        if (position >= buffer.length)
            throw new IOException("stream was teared");

        buffer[position++] = b;
    }

    @Override
    public void write(int b) throws IOException {
        // Writes all four bytes of the int, most significant first, so 0x01020304 writes 01 02 03
        // 04.
        int integer = b;
        writeByte((byte) (integer >> 24 & 0xFF));
        writeByte((byte) (integer >> 16 & 0xFF));
        writeByte((byte) (integer >> 8 & 0xFF));
        writeByte((byte) (integer & 0xFF));
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = off; i < off + len; i++) {
            writeByte(b[i]);
        }
    }

    public byte[] toByteArray() {
        // Copies only the first position bytes, so unused capacity is not returned.
        byte[] bytes = new byte[position];
        System.arraycopy(buffer, 0, bytes, 0, position);
        return bytes;
    }

    @Override
    public void close() throws IOException {
    } // ничего не делаем
}
