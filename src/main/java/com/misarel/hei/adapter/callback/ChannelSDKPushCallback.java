/*
 * Handed to PushAdapterBase.handleNotification; both methods take the message data as string
 * key-value pairs.
 */
package com.misarel.hei.adapter.callback;

import java.util.Map;

/**
 * 渠道推送消息的到达与点击
 */
public interface ChannelSDKPushCallback {

    void onNotificationMessageArrived(Map<String, String> data);

    void onNotificationMessageClicked(Map<String, String> data);
}
