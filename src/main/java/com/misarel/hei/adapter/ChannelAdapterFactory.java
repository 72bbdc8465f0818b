package com.misarel.hei.adapter;

import android.text.TextUtils;

import com.misarel.hei.android.utils.HeLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the adapter of a channel from its class name once and hands out that one afterwards.
 */
public class ChannelAdapterFactory {

    private static final String ADAPTER_CLASS = "com.misarel.hei.channel.%s.ChannelAdapter";

    private static ChannelAdapterFactory instance;

    private final Map<String, ChannelAdapterBase> adapters = new HashMap<>();

    private ChannelAdapterFactory() {
    }

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * @return the channel's adapter, or null when the name is empty or no adapter class exists for it
     */
    public synchronized ChannelAdapterBase getChannelAdapter(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        ChannelAdapterBase adapter = adapters.get(channelName);
        if (adapter == null) {
            try {
                adapter = (ChannelAdapterBase) Class.forName(String.format(ADAPTER_CLASS, channelName))
                        .getDeclaredConstructor().newInstance();
                adapters.put(channelName, adapter);
            } catch (ReflectiveOperationException | ClassCastException e) {
                HeLog.e("[ChannelAdapterFactory] ", "no adapter for channel " + channelName, e);
            }
        }
        return adapter;
    }
}
