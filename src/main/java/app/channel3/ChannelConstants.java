/*
 * Channel markers: the V2 signing-block ID and the 8-byte V1 comment magic.
 */
package app.channel3;

public final class ChannelConstants {
    public static int channelIdKey = -2012129793;
    public static byte[] v1Magic = {'l', 't', 'l', 'o', 'v', 'e', 'z', 'h'};
}
