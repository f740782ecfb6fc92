/*
 * Parses BER-TLV bytes into a tree of primitive and constructed nodes, fills a DOL with fixed
 * terminal values, and prints a tree as indented text. Tags move around as longs built by readTag
 * through bytesToLong, with the tag bytes packed high and their count in the lowest byte. tagToHex
 * turns such a long into the hex name that nodes store and that find compares against. parse hands
 * the buffer to parseTlvs, which reads each tag and length and then either recurses over a
 * constructed value or copies a primitive one, and format walks the tree depth-first through
 * appendNode.
 */
package ru.tinkoff.core.nfc2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TlvUtil {
    /**
     * Returned by parse for null input or input holding no TLVs; its value is null, so find on it
     * always yields null.
     */
    public static final TlvNode EMPTY = new TlvPrimitive() {{ name = " empty_data";}};

    /**
     * For each DOL entry, reads the tag and the requested length, then emits that many bytes,
     * concatenated in DOL order. The loop's own i++ steps over the single length byte after the
     * tag: for 9F 02 06 9F 37 04, i goes 0 to 2, then 3 to 5, giving lengths 6 and 4 and 10 output
     * bytes.
     */
    public static byte[] buildDolData(byte[] dol, TerminalDataProvider terminalDataProvider) throws IOException, MalformedDataException {

        ArrayList<byte[]> values = new ArrayList<byte[]>();
        int totalLength = 0;
        for (int i = 0; i < dol.length; i++) {
            long tag = readTag(dol, i);
            i += tag & 0xFF;
            int len = readLength(dol, i);
            len &= 0xFFFF;
            totalLength += len;

            String tHex = tagToHex(tag);
            // Throws NullPointerException for a null provider only when the DOL has at least one
            // entry.
            Objects.requireNonNull(terminalDataProvider);
            // fixed terminal values for the requested tags
            byte[] data;
            if ("9F66".equals(tHex)) {
                data = new byte[]{-74, 32, -64, 0};
            } else if ("9F02".equals(tHex)) {
                data = new byte[]{0, 0, 0, 0, 0, 1};
            } else if ("9F03".equals(tHex)) {
                data = new byte[]{0, 0, 0, 0, 0, 0};
            } else if ("9F1A".equals(tHex)) {
                data = new byte[]{6, 67};
            } else if ("95".equals(tHex)) {
                data = new byte[]{0, 0, 0, 0, 0};
            } else if ("5F2A".equals(tHex)) {
                data = new byte[]{6, 67};
            } else if ("9A".equals(tHex)) {
                data = new byte[]{0, 0, 0};
            } else if ("9C".equals(tHex)) {
                data = new byte[]{0};
            } else if ("9F37".equals(tHex)) {
                data = new byte[]{-28, -20, -98, 82};
            } else {
                data = new byte[0];
            }
            // An unknown tag or a size mismatch is replaced by len zero bytes, so each entry
            // contributes exactly its requested length and the output is totalLength bytes.
            if (data.length != len)  data = new byte[len];

            values.add(data);
        }
        ByteArrayBuilder bos = new ByteArrayBuilder(totalLength);
        for (byte[] d: values) {
            bos.write(d);
        }
        return bos.toByteArray();
    }

    /**
     * Reads consecutive TLVs from buf between start and end into a flat list; a constructed value
     * recurses over only its own value span, so a child cannot read past its parent.
     */
    private static List<TlvNode> parseTlvs(byte[] buf, int start, int end) throws MalformedDataException {
        ArrayList<TlvNode> nodes = new ArrayList<TlvNode>();

        for (int i = start; i < end; ) {
            long tag = readTag(buf, i);
            String tagHex = tagToHex(tag);
            i += tag & 0xFF;
            // A tag that ends exactly at end leaves no room for a length.
            if (i >= end) {
                throw new MalformedDataException("unexpected tag data " + Hex.toHex(buf));
            }
            int lenFormat = readLength(buf, i);
            int len = lenFormat & 0xFFFF;

            // skip the length bytes
            i += lenFormat >>> 30;
            // After the length bytes are skipped (81 C8 gives format 0x80000000, so two bytes and
            // length 200), the whole value must lie before end.
            if (i > end || len > end - i) {
                throw new MalformedDataException("unexpected length data " + Hex.toHex(buf));
            }
            TlvNode node;

            // tag >> 56 isolates the first tag byte, whose bit 0x20 marks a constructed value.
            if (((tag >> 56) & 0x20) == 0x20) {
                TlvConstructed co = new TlvConstructed();
                co.name = tagHex;
                List<TlvNode> c = parseTlvs(buf,i,i+len);
                for (TlvNode v : c) {
                    co.children.add(v);
                }
                node = co;
            } else {
                TlvPrimitive primitive = new TlvPrimitive();
                primitive.name = tagHex;
                byte[] vb = new byte[len];
                System.arraycopy(buf,i,vb,0,len);
                primitive.value = vb;
                node = primitive;
            }

            nodes.add(node);
            // Steps past the value to the next TLV; a constructed value was already consumed by
            // the recursive call over the same span.
            i += len;
        }
        return nodes;
    }


    /**
     * Only the first top-level TLV is returned; any siblings after it are parsed but dropped.
     */
    public static TlvNode parse(byte[] data) throws MalformedDataException {
        if (data == null) return EMPTY;
        List<TlvNode> nodes = parseTlvs(data, 0, data.length);
        if (nodes.isEmpty()) return EMPTY;
        return nodes.get(0);
    }

    public static class TlvPrimitive implements TlvNode {
        String name;
        byte[] value;

        @Override
        @SuppressWarnings("unchecked")
        public <T> T find(String name) {
            // Returns the raw value as whatever T the caller asks for, so a wrong T fails with
            // ClassCastException at the caller's assignment.
            if (this.name.equals(name))
                return (T) value;
            return null;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "[" + name + ": " + (value == null ? null : Hex.toHex(value)) + "]";
        }
    }

    public static class TlvConstructed implements TlvNode {
        String name;
        // A list, so a tag that repeats (several application templates) keeps every child in order.
        List<TlvNode> children = new ArrayList<TlvNode>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> T find(String name) {
            // Searches depth-first in pre-order, this node first and then the children in order,
            // and the first non-null hit wins, so a later repeat of the same tag is never reached.
            if (this.name.equals(name)) return (T) this;
            for (TlvNode n : children) {
                T ret = n.find(name);
                if (ret != null) return ret;
            }
            return null;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "[" + name + "]";
        }
    }

    public interface TlvNode {
        <T> T find(String name);

        String getName();
    }

    // Low 16 bits hold the length, the top two bits the number of length bytes.
    private static int readLength(byte[] buf, int i) throws MalformedDataException {
        // A single byte below 0x80 is the short form, giving 0 to 127. Otherwise the low two bits
        // choose one or two following length bytes: 82 01 00 gives 256 with format 0xC0000000,
        // three bytes in all, and any other choice throws.
        int len = 0;
        int format = 0;
        if (i < 0 || i >= buf.length) {
            throw new MalformedDataException("unexpected length data " + Hex.toHex(buf));
        }
        byte b = buf[i];
        if ((b & 0x80) == 0x80) {
            switch (b & 0x03) {
                case 0x01:
                    // Each long form first checks that its length bytes lie inside buf.
                    if (i + 1 >= buf.length) {
                        throw new MalformedDataException("unexpected length data " + Hex.toHex(buf));
                    }
                    len = buf[i + 1] & 0xFF;
                    format = 0x80000000;
                    break;
                case 0x02:
                    if (i + 2 >= buf.length) {
                        throw new MalformedDataException("unexpected length data " + Hex.toHex(buf));
                    }
                    len = ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF);
                    format = 0xC0000000;
                    break;
                default:
                    throw new MalformedDataException("unexpected length data " + Hex.toHex(buf));
            }
        } else {
            len = b & 0x7F;
            format = 0x40000000;
            // short form
        }

        return len | format;
    }

    /**
     * Nothing checks i here, because both callers keep it below the buffer length.
     */
    private static long readTag(byte[] buf, int i) {
        byte tag = buf[i];
        boolean multiByte;

        // When the low five bits are all set, the tag continues, and each following byte with bit
        // 0x80 set adds one more. For 9F 37, 0x9F has those bits set and 0x37 lacks 0x80, so the
        // tag is two bytes long.
        if ((tag & 0x1F) == 0x1F) {
            multiByte = true;
        } else {
            // A one-byte tag such as 5A becomes 0x5A00000000000001.
            return bytesToLong(new byte[]{tag});
        }

        int tagLen = 1;
        // at most 7 tag bytes fit into the long representation
        while (multiByte && tagLen < 7 && i + tagLen < buf.length) {
            multiByte = (buf[i + tagLen] & 0x80) == 0x80;
            tagLen++;
        }

        // At the end of buf, the tag is cut short to the bytes that exist.
        byte[] tagBytes = new byte[tagLen];
        System.arraycopy(buf, i, tagBytes, 0, tagLen);
        return bytesToLong(tagBytes);
    }

    public static String format(TlvNode node, TagNames tagNames) {
        StringBuilder sb = new StringBuilder();
        appendNode(tagNames, sb, node, 0);
        return sb.toString();
    }

    /**
     * Each level is indented by one "--" per depth and followed by the tag name and, when tagNames
     * is given, its lookup in parentheses.
     */
    private static void appendNode(TagNames tagNames, Appendable sb, TlvNode n, int depth) {
        try {
            for (int i = 0; i < depth; i++) {
                sb.append("--");
            }
            String tagHex = n.getName();
            sb.append(tagHex + (tagNames == null ? "" : " (" + tagNames.lookup(tagHex) + ")"));
            if (n instanceof TlvPrimitive) {
                byte[] bytes = ((TlvPrimitive) n).value;
                if (bytes != null) {
                    // Values whose bytes all lie in 32..127 print as text through the platform
                    // default charset; anything else prints as hex.
                    boolean printable = true;
                    for (int i = 0; i < bytes.length; i++) {
                        int x = bytes[i] & 0xff;
                        if (x < 32 || x > 127) {
                            printable = false;
                            break;
                        }
                    }
                    sb.append(": " + (printable ? new String(bytes) : ("hex:" + Hex.toHex(bytes))));
                }
                sb.append("\n");
            } else {
                // A constructed node ends its own line, and its children follow one level deeper.
                sb.append("\n");
                TlvConstructed constructed = (TlvConstructed) n;
                for (TlvNode c : constructed.children) {
                    appendNode(tagNames, sb, c, depth + 1);
                }
            }
        } catch (IOException e) {
            // the partial output is kept
        }
    }

    // Tag bytes go into the high bytes, the tag length into the lowest byte.
    public static long bytesToLong(byte[] b) {
        // For example, {9F, 37} gives 0x9F37000000000002; at most seven bytes fit above the count
        // byte.
        long rv = 0L;
        for (int i = 0; i < b.length; i++) {
            rv |= ((long) b[i] & 0xff) << (56 - i * 8);
        }
        return rv | (b.length & 0xFF);
    }

    public static String tagToHex(long tag) {
        // Reads the count from the lowest byte and takes that many bytes from the top down, which
        // undoes bytesToLong.
        int tagLen = (int) (tag & 0xFF);
        byte[] bytes = new byte[tagLen];
        for (int i = 0; i < tagLen; i++) {
            bytes[i] = (byte) ((tag >>> (56 - i * 8)) & 0xFF);
        }
        return Hex.toHex(bytes);
    }
}
