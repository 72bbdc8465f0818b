// Stand-in for a vendor push provider SDK: issues one token per install, keeps alias and tags, and
// hands notifications that the provider side delivers (deliver/click) to the registered callback.
package com.misarel.hei.channel.localpush;

import android.content.Context;

import com.misarel.hei.adapter.callback.ChannelSDKPushCallback;
import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.constants.ResultCode;
import com.misarel.hei.adapter.function.PushAdapterBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LocalPushAdapter implements PushAdapterBase {

    private final String token = UUID.randomUUID().toString();
    private ChannelSDKPushCallback callback;
    private String alias;
    private final Set<String> tags = new HashSet<>();

    @Override
    public void register(Context context, HeSDKResultCallback callback) {
        callback.onResult(ResultCode.SUCCESS, token);
    }

    @Override
    public void handleNotification(String channelName, String tag, ChannelSDKPushCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setAlias(Context context, String alias) {
        this.alias = alias;
    }

    @Override
    public void setTags(Context context, Set<String> tags) {
        this.tags.addAll(tags);
    }

    /** The provider delivers a notification while the app runs. */
    public void deliver(Map<String, String> data) {
        if (callback != null) {
            callback.onNotificationMessageArrived(new HashMap<>(data));
        }
    }

    /** The user taps a delivered notification. */
    public void click(Map<String, String> data) {
        if (callback != null) {
            callback.onNotificationMessageClicked(new HashMap<>(data));
        }
    }
}
