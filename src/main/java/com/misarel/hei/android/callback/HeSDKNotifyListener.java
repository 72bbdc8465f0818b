package com.misarel.hei.android.callback;

/**
 * 推送消息回调
 */
public interface HeSDKNotifyListener {

    /**
     * @param message 推送数据的JSON文本
     */
    void onMessageReceived(String message);
}
