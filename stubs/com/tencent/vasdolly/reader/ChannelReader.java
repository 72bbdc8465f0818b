// Stands in for VasDolly's com.tencent.vasdolly.reader.ChannelReader: reads the V1 channel written
// at the end of the zip comment (channel bytes, 2-byte little-endian length, magic).
package com.tencent.vasdolly.reader;

import com.tencent.vasdolly.common.V1SchemeUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {
    private ChannelReader() {
    }

    /** Returns the V1 channel, or null when the comment carries none. */
    public static String getChannelByV1(File apk) throws IOException {
        if (!V1SchemeUtil.containV1Magic(apk)) return null;
        ByteBuffer eocd = V1SchemeUtil.getEocd(apk).getFirst();
        int end = eocd.limit() - V1SchemeUtil.V1_MAGIC.length;
        int length = eocd.order(ByteOrder.LITTLE_ENDIAN).getShort(end - 2) & 0xffff;
        int start = end - 2 - length;
        if (start < 22) return null;
        return new String(eocd.array(), start, length, StandardCharsets.UTF_8);
    }
}
