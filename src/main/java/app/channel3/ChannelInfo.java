/*
 * Channel lookup result: found marks a channel record, while channel may stay null.
 */
package app.channel3;

public final class ChannelInfo {
    public boolean found = false;
    public String channel;
}
