// Stands in for VasDolly's com.tencent.vasdolly.common.V1SchemeUtil: finds a zip's end of central
// directory (EOCD) and its comment, whose V1 channel layout is channel bytes, a 2-byte little-endian
// length, then the 8-byte magic.
package com.tencent.vasdolly.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class V1SchemeUtil {
    public static final byte[] V1_MAGIC = {'l', 't', 'l', 'o', 'v', 'e', 'z', 'h'};
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private V1SchemeUtil() {
    }

    /**
     * Returns the EOCD record with its comment (little-endian, position 0) and the record's file
     * offset, or null when the file has no EOCD.
     */
    public static Pair<ByteBuffer, Long> getEocd(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < EOCD_SIZE) return null;
            int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
            byte[] bytes = new byte[tail];
            file.seek(length - tail);
            file.readFully(bytes);
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // The comment length field must reach exactly to the end of the file.
            for (int pos = tail - EOCD_SIZE; pos >= 0; pos--) {
                if (buffer.getInt(pos) != EOCD_SIGNATURE) continue;
                int commentLength = buffer.getShort(pos + 20) & 0xffff;
                if (pos + EOCD_SIZE + commentLength != tail) continue;
                ByteBuffer eocd = ByteBuffer.wrap(Arrays.copyOfRange(bytes, pos, tail)).order(ByteOrder.LITTLE_ENDIAN);
                return new Pair<>(eocd, length - tail + pos);
            }
            return null;
        }
    }

    /** Returns the zip comment, empty when there is none or no EOCD. */
    static byte[] getComment(File apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = getEocd(apk);
        if (eocd == null) return new byte[0];
        ByteBuffer buffer = eocd.getFirst();
        return Arrays.copyOfRange(buffer.array(), EOCD_SIZE, buffer.limit());
    }

    /** True when the zip comment ends with the V1 magic. */
    public static boolean containV1Magic(File apk) throws IOException {
        byte[] comment = getComment(apk);
        if (comment.length < V1_MAGIC.length) return false;
        return Arrays.equals(Arrays.copyOfRange(comment, comment.length - V1_MAGIC.length, comment.length), V1_MAGIC);
    }
}
