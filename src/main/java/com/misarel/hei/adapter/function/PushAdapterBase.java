/*
 * The push service a channel adapter returns from getPushAdapter. register answers through
 * HeSDKResultCallback, handleNotification takes a ChannelSDKPushCallback for messages, and
 * setAlias and setTags each take a Context.
 */
package com.misarel.hei.adapter.function;

import android.content.Context;

import com.misarel.hei.adapter.callback.ChannelSDKPushCallback;
import com.misarel.hei.adapter.callback.HeSDKResultCallback;

import java.util.Set;

/**
 * 渠道推送服务：注册后以回调的description给出token
 */
public interface PushAdapterBase {

    void register(Context context, HeSDKResultCallback callback);

    void handleNotification(String channelName, String tag, ChannelSDKPushCallback callback);

    void setAlias(Context context, String alias);

    void setTags(Context context, Set<String> tags);
}
