/*
 * Extracts a distribution channel string from an APK, either from the V2 signing block's ID-value
 * pairs or from the ZIP end-of-central-directory comment used by the V1 scheme. The V1 path uses
 * vasdolly when its marker is present and otherwise parses the comment by hand. Both readers
 * return a ChannelInfo whose found flag marks a channel record; V1 parse errors are thrown
 * instead.
 */
package app.channel3;

import com.tencent.vasdolly.common.Pair;
import com.tencent.vasdolly.common.V1SchemeUtil;
import com.tencent.vasdolly.reader.ChannelReader;
import com.tencent.vasdolly.reader.IdValueReader;
import com.renrinex.android.asdk.core.log.LoggerFactory;

import app.log.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;

public final class ApkChannelReader {
    public static final Logger logger = LoggerFactory.getLogger("PackChannelApkLog");

    // Both schemes are read (V2 block, then V1 comment); nothing in the SDK turns them off.
    public static boolean useV1 = true;
    public static boolean useV2 = true;

    public static ChannelInfo readV1Channel(File apkFile) throws Exception {
        ChannelInfo info = new ChannelInfo();
        Pair<ByteBuffer, Long> eocd = V1SchemeUtil.getEocd(apkFile);
        // An EOCD record without a comment is exactly 22 bytes, so remaining() == 22 means there
        // is nowhere a channel could be stored, and found stays false.
        if (eocd == null || eocd.getFirst().remaining() == 22) {
            logger.debug(String.format("getV1Channel|apk=%s,has no comment", apkFile.getAbsolutePath()));
            return info;
        }
        // read by vasdolly lib
        String channel;
        // When vasdolly recognizes its own marker, its reader is used; otherwise the comment is
        // parsed by hand below.
        if (V1SchemeUtil.containV1Magic(apkFile)) {
            channel = ChannelReader.getChannelByV1(apkFile);
            info.channel = channel;
        } else {
            int defaultValue = ApkLogHolder.DEFAULT_VALUE;
            channel = "";
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(apkFile, "r");
                // The comment starts right after the 22 fixed EOCD bytes; the expected layout
                // there is the 8-byte magic, a 2-byte little-endian length, then the UTF-8
                // channel.
                long offset = V1SchemeUtil.getEocd(apkFile).getSecond() + 22;
                int size = ChannelConstants.v1Magic.length;
                byte[] magic = new byte[size];
                file.seek(offset);
                file.readFully(magic);
                boolean match = (size == ChannelConstants.v1Magic.length);
                if (match) {
                    for (int i = 0; i < ChannelConstants.v1Magic.length; i++) {
                        if (magic[i] != ChannelConstants.v1Magic[i]) {
                            match = false;
                            break;
                        }
                    }
                }
                if (match) {
                    offset += ChannelConstants.v1Magic.length;
                    // read channel info len
                    file.seek(offset);
                    byte[] shortBuffer = new byte[2];
                    file.readFully(shortBuffer);
                    // The length is a signed little-endian short: bytes 05 00 give 5, while any
                    // value above 32767 reads as negative and is rejected along with zero.
                    short channelLength = ByteBuffer.wrap(shortBuffer).order((ByteOrder.LITTLE_ENDIAN)).getShort(0);
                    if (channelLength <= 0) throw new Exception("zip channel info not found");
                    offset += 2;
                    // read channel info
                    byte[] bytes = new byte[channelLength];
                    file.seek(offset);
                    file.readFully(bytes);
                    // trim removes surrounding whitespace before the channel is stored.
                    channel = new String(bytes, "UTF-8").trim();
                } else {
                    throw new Exception("zip v1 magic not found");
                }
            } finally {
                if (file != null) {
                    file.close();
                }
            }
            info.channel = channel;
        }
        info.found = true;
        return info;
    }


    public static ChannelInfo readV2Channel(File apkFile) throws Exception {
        ChannelInfo info = new ChannelInfo();
        Map<Integer, ByteBuffer> map = IdValueReader.getAllIdValueMap(apkFile);
        // Without the channel ID the result keeps found false; once the ID exists, found is true
        // even if the value is empty, in which case channel stays null.
        if (map == null || map.isEmpty() || !map.containsKey(ChannelConstants.channelIdKey)) return info;

        byte[] valueBuffer = null;
        ByteBuffer buffer = map.get(ChannelConstants.channelIdKey);
        if (buffer != null) {
            // array() requires a heap buffer; the copy spans position to limit, shifted by
            // arrayOffset because the buffer may be a slice of a larger array, e.g. arrayOffset
            // 100, position 4, limit 10 copies array[104..110).
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int from = buffer.position() + arrayOffset;
            valueBuffer = Arrays.copyOfRange(array, from, arrayOffset + buffer.limit());
        }
        if (valueBuffer != null && valueBuffer.length > 0) {
            info.channel = new String(valueBuffer, "UTF-8").trim();
        }
        info.found = true;
        return info;
    }
}
