// Stands in for VasDolly's com.tencent.vasdolly.reader.IdValueReader: reads the id-value pairs of
// the APK signing block that sits just before the central directory.
package com.tencent.vasdolly.reader;

import com.tencent.vasdolly.common.Pair;
import com.tencent.vasdolly.common.V1SchemeUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IdValueReader {
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private IdValueReader() {
    }

    /**
     * Returns every id with its value (a heap buffer positioned at the value), empty when the APK
     * has no signing block.
     */
    public static Map<Integer, ByteBuffer> getAllIdValueMap(File apk) throws IOException {
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        Pair<ByteBuffer, Long> eocd = V1SchemeUtil.getEocd(apk);
        if (eocd == null) return result;
        long cdOffset = eocd.getFirst().getInt(16) & 0xffffffffL;
        if (cdOffset < 24 + 8) return result;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            // Footer: 8-byte block size, then the 16-byte magic, ending at the central directory.
            byte[] footer = new byte[24];
            file.seek(cdOffset - 24);
            file.readFully(footer);
            ByteBuffer footerBuffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < BLOCK_MAGIC.length; i++) {
                if (footer[8 + i] != BLOCK_MAGIC[i]) return result;
            }
            long blockSize = footerBuffer.getLong(0);
            long blockStart = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockSize > Integer.MAX_VALUE || blockStart < 0) {
                throw new IOException("bad APK signing block size: " + blockSize);
            }
            // The pairs lie between the leading size field and the footer.
            byte[] pairs = new byte[(int) (blockSize - 24)];
            file.seek(blockStart + 8);
            file.readFully(pairs);
            ByteBuffer buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buffer.remaining() >= 12) {
                long length = buffer.getLong();
                if (length < 4 || length > buffer.remaining()) throw new IOException("bad id-value pair length: " + length);
                int id = buffer.getInt();
                int valueLength = (int) (length - 4);
                ByteBuffer value = ByteBuffer.wrap(pairs, buffer.position(), valueLength).slice();
                result.put(id, value);
                buffer.position(buffer.position() + valueLength);
            }
        }
        return result;
    }
}
