package com.misarel.hei.adapter;

import com.misarel.hei.adapter.function.PushAdapterBase;

/**
 * 渠道适配器，类名为 com.misarel.hei.channel.&lt;渠道名&gt;.ChannelAdapter
 */
public abstract class ChannelAdapterBase {

    public abstract String getChannelName();

    /**
     * @return the channel's push service, or null when the channel has none
     */
    public abstract PushAdapterBase getPushAdapter();
}
