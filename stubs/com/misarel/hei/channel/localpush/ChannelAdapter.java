// Stand-in for a game SDK channel adapter module (a channel's build with its vendor push SDK), which
// no registry serves: the channel "localpush", whose push service is LocalPushAdapter.
package com.misarel.hei.channel.localpush;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.function.PushAdapterBase;

public class ChannelAdapter extends ChannelAdapterBase {

    private final LocalPushAdapter pushAdapter = new LocalPushAdapter();

    @Override
    public String getChannelName() {
        return "localpush";
    }

    @Override
    public PushAdapterBase getPushAdapter() {
        return pushAdapter;
    }
}
