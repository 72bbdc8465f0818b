/*
 * Each method fills a new HashMap and passes it to ConfigMapHolder.report under a fixed event
 * name: he_switch_icon, he_push or he_push_request. report queues the event until the private key
 * is set and sends each value as its toString text.
 */
package com.misarel.hei.android.helper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.tracking.ConfigMapHolder;

/**
 * 功能: 游戏SDK打点，经由SDK的事件上报(ConfigMapHolder.report)发出
 */
public class HeSDKAnalyticHelper {

    private static HeSDKAnalyticHelper instance;

    private HeSDKAnalyticHelper() {
    }

    public static synchronized HeSDKAnalyticHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKAnalyticHelper();
        }
        return instance;
    }

    /**
     * @param name   图标名
     * @param result 切换节点或结果
     */
    public void dcSwitchIcon(String name, String result) {
        Map<String, Object> params = new HashMap<>();
        // String.valueOf turns a null name into the text "null".
        params.put("icon_name", String.valueOf(name));
        params.put("switch_result", result);
        ConfigMapHolder.INSTANCE.report("he_switch_icon", params);
    }

    /**
     * @param step   推送节点
     * @param result 推送数据，可为null
     */
    public void dcPush(String step, JSONObject result) {
        Map<String, Object> params = new HashMap<>();
        params.put("push_step", step);
        // A null JSONObject is sent as an empty string, any other as its compact JSON text.
        params.put("push_result", result == null ? "" : result.toString());
        ConfigMapHolder.INSTANCE.report("he_push", params);
    }

    /**
     * @param interTime    本次请求节点的时间(ms)
     * @param loadDuration 距上一节点的时长(ms)，首个节点为0
     */
    public void dcPushRequest(String step, String result, String channelName, long interTime, long loadDuration) {
        Map<String, Object> params = new HashMap<>();
        params.put("push_step", step);
        params.put("push_result", result);
        params.put("channel_name", channelName);
        // The longs go out as decimal text, so an interTime of 1500 is reported as "1500".
        params.put("inter_time", interTime);
        params.put("load_duration_all", loadDuration);
        ConfigMapHolder.INSTANCE.report("he_push_request", params);
    }
}
