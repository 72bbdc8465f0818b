/*
 * Connects a channel's push adapter to the SDK: register gets a push token from the adapter, sends
 * it to the push server with the game user id, and hooks the adapter's arrival and click
 * callbacks. Push payloads come either as maps from those callbacks or as extras on launch and new
 * intents. Each becomes a JSONObject that goes to setQuary and is recorded through dcPush; clicks
 * are also passed to the notify listener as a string. Listener, user id, token and the event queue
 * are static, but channelName lives on the singleton. Events raised before analytics is
 * initialised wait in cachedDcEvents until dcPush2 replays them.
 */
package com.misarel.hei.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.callback.ChannelSDKPushCallback;
import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.function.PushAdapterBase;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.callback.HeSDKNotifyListener;
import com.misarel.hei.android.constants.DcStep;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.hei.net.callback.HeSDKNetCallback;
import com.misarel.hei.net.push.HeSDKPushSeverHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: Push相关业务处理
 */
public class HeSDKPushHelper {

    private static final String TAG = "[HeSDKPush] ";

    /**
     * Shared by the push callbacks and the intent handlers. While it is null, callback clicks are
     * neither recorded nor delivered, and intent payloads are recorded but not delivered.
     */
    private static HeSDKNotifyListener _listener;
    /**
     * Sent with every token registration. It stays empty until setAlias stores one, so a token
     * registered first goes out with an empty user id.
     */
    private static String heGameUserId = "";
    /**
     * Holds whatever description the adapter's register callback reported; registerGts drops the
     * registration while this is empty.
     */
    private static String hePushToken = "";

    private static HeSDKPushHelper instance;
    /**
     * Set only by register; setAlias and setTopic return early while it is empty.
     */
    private String channelName = "";
    /**
     * Queue of analytics events recorded before analytics init. Each entry holds push_step and
     * push_result, and request entries add token, channel_name, inter_time and load_duration_all.
     * dcPush2 drains it in order.
     */
    private static final JSONArray cachedDcEvents = new JSONArray();

    private HeSDKPushHelper() {
    }

    public static HeSDKPushHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKPushHelper();
        }
        return instance;
    }

    /**
     * 设置Push回调监听
     * @param listener HeSDKNotifyListener实例化对象
     */
    public void setNotifyListener(HeSDKNotifyListener listener) {
        HeLog.d(TAG + " setAccountListener, call ...");
        _listener = listener;
    }

    /**
     * 注册SDK的push
     *
     * @param context context
     */
    public void register(final Context context) {
        // Stored on the instance so later setAlias and setTopic calls reach the same adapter.
        channelName = HeSDKBuilder.getInstance().getChannelName();
        String tag = HeSDKBuilder.getInstance().getDcPlatform();
        // With no adapter for the channel, or no push adapter on it, both registration and
        // notification handling are skipped.
        final ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelName);
        HeLog.d(TAG + "  开始注册token : " + channelName);
        if (channelAdapterBase != null) {
            final PushAdapterBase pushAdapter = channelAdapterBase.getPushAdapter();
            if (pushAdapter != null) {
                // 注册SDK
                pushAdapter.register(context, new HeSDKResultCallback() {
                    @Override
                    public void onResult(com.misarel.hei.adapter.constants.ResultCode resultCode, String description) {
                        HeLog.d(TAG + "  notificationToken : " + description);
                        hePushToken = description;
                        // Registers with the current user id. If setAlias has already run this
                        // carries it; otherwise setAlias re-registers later with the same token.
                        HeSDKPushHelper.this.registerGts(context, HeSDKPushHelper.heGameUserId,
                                hePushToken, channelAdapterBase.getChannelName());
                    }
                });
                // 处理push接收行为
                pushAdapter.handleNotification(channelName, tag, channelSDKPushCallback);
            }
        }
    }

    /**
     * Both callbacks cast the map to HashMap for setQuary, so the adapter must pass a HashMap or
     * the cast throws ClassCastException.
     */
    private final ChannelSDKPushCallback channelSDKPushCallback = new ChannelSDKPushCallback() {
        /**
         * 渠道推送消息到达时回调这里
         *
         * @param data 消息
         */
        @Override
        public void onNotificationMessageArrived(Map<String, String> data) {
            HeLog.d(TAG + "  handleNotification onNotificationMessageArrived ");
            // Handed to setQuary before getMsgFromMap, which removes he-tag from this same map
            // object.
            HeSDKBuilder.getInstance().setQuary((HashMap<String, String>) data);
            final JSONObject jsonObject = getMsgFromMap(data);
            // Arrivals are recorded whether or not a listener is set, and they are never delivered
            // to it.
            dcPush("app_foreground", jsonObject);
        }

        /**
         * 点击通知栏消息的响应
         *
         * @param data 消息
         */
        @Override
        public void onNotificationMessageClicked(Map<String, String> data) {
            HeLog.d(TAG + "  handleNotification onNotificationMessageClicked ");
            // Read before getMsgFromMap strips he-tag. A click without it, or a click with no
            // listener set, is ignored entirely.
            String pushHeTag = data.get("he-tag");
            if (_listener != null && !TextUtils.isEmpty(pushHeTag)) {
                HeSDKBuilder.getInstance().setQuary((HashMap<String, String>) data);
                final JSONObject jsonObject = getMsgFromMap(data);
                dcPush("user_click", jsonObject);
                // The map held at least he-tag, so getMsgFromMap returns an object here rather
                // than null; that object is empty when he-tag was the only key.
                _listener.onMessageReceived(jsonObject == null ? "" : jsonObject.toString());
            }
        }
    };

    /**
     * 启动时&App恢复前台时，获取Push Intent事件
     * @param intent 通过调用onNewIntent回调过来的intent
     */
    public void getNewIntentData(Intent intent) {
        HeLog.d(TAG + "  getNewIntentData ");
        // Only extras carrying sdk_server_push_id count as a push click; any other intent, or one
        // without extras, is ignored.
        JSONObject data = getMsgFromIntent(intent);
        if (data != null && data.length() > 0 && data.has("sdk_server_push_id")) {
            HeSDKBuilder.getInstance().setQuary(jsonObjectToHashMap(data));
            dcPush("user_click", data);
            if (_listener != null) {
                _listener.onMessageReceived(data.toString());
            }
        }
    }

    /**
     * onCreate启动时，获取Push Intent事件注册
     * @param activity activity对象
     */
    public void getLaunchIntent(Activity activity) {
        HeLog.d(TAG + "  getLaunchIntent ");
        // Same filter and actions as getNewIntentData, applied to the intent that started the
        // activity.
        JSONObject data = getMsgFromIntent(activity.getIntent());
        if (data != null && data.length() > 0 && data.has("sdk_server_push_id")) {
            dcPush("user_click", data);
            HeSDKBuilder.getInstance().setQuary(jsonObjectToHashMap(data));
            if (_listener != null) {
                _listener.onMessageReceived(data.toString());
            }
        }

    }

    /**
     * 设置游戏的账号id，并重新向服务端注册push token
     *
     * @param heGameUserId 游戏账号id
     */
    public void setAlias(Context context, String heGameUserId) {
        HeLog.d(TAG + " setAlias 渠道推送开关 : " + heGameUserId);
        // Until register has stored a channel, the user id is not even saved, so a later register
        // sends an empty user id.
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelName);
        if (channelAdapterBase != null) {
            PushAdapterBase pushAdapterBase = channelAdapterBase.getPushAdapter();
            // A channel without a push service has nothing to set the alias on.
            if (pushAdapterBase != null) {
                pushAdapterBase.setAlias(context, heGameUserId);
            }
            // Stored even when the channel has no push adapter, and the stored token is then
            // re-registered under this id. registerGts skips it if no token has arrived yet.
            HeSDKPushHelper.heGameUserId = heGameUserId;
            HeSDKPushHelper.getInstance().registerGts(context, HeSDKPushHelper.heGameUserId, hePushToken,
                    channelAdapterBase.getChannelName());
        }

    }

    /**
     * 设置游戏中的用户分组
     *
     * @param context context
     * @param topics  分组内容
     */
    public void setTopic(final Context context, Set<String> topics) {
        HeLog.d(TAG + " setTags 渠道推送开关");
        // The caller's set is edited in place: topics already stored under notification_topics are
        // removed from it.
        if (topics == null || topics.size() == 0) {
            HeLog.d(TAG + "  topics null");
            return;
        }
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        // Holds a JSON array of topic strings; nothing in this method writes it.
        final String topicsStr = HeSharedPreferences.getString(context, "notification_topics");
        try {
            // 去掉已注册过的分组
            if (!TextUtils.isEmpty(topicsStr)) {
                JSONArray jsonArray = new JSONArray(topicsStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    topics.remove(jsonArray.getString(i));
                }
            }
            // Example: a stored ["a","b"] with topics {a,b} leaves an empty set and returns;
            // topics {a,c} goes on with {c}.
            if (topics == null || topics.size() == 0) {
                HeLog.d(TAG + "  Already registered Topics for GtsPush service Last started");
                return;
            }

            final ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelName);
            if (channelAdapterBase != null) {
                final String token = HeSharedPreferences.getString(context, "notification_token");
                final String notifyUserId = HeSharedPreferences.getString(context, "notification_userId");
                // The server call needs the user id saved under notification_userId. Until it
                // exists nothing is registered, but the topics removed above stay removed from the
                // caller's set.
                if (TextUtils.isEmpty(notifyUserId)) {
                    HeLog.d(TAG + "  Token 还未成功注册，请稍后重新尝试设置推动订阅");
                    return;
                }
                // 向服务端注册分组
                HeSDKPushSeverHelper.getInstance().regPushTopic(context, HeSDKBuilder.getInstance().getAppId(), notifyUserId, token
                        , channelName, topics);
                final PushAdapterBase pushAdapterBase = channelAdapterBase.getPushAdapter();
                if (pushAdapterBase != null) {
                    pushAdapterBase.setTags(context, topics);
                }
            }
        } catch (JSONException e) {
            // Reached when the stored topics value is not a valid JSON array; nothing is
            // registered then.
            HeLog.e(TAG, "注册推送订阅异常", e);
        }

    }

    /**
     * 获取app通知是否开启
     */
    public boolean isNotificationEnabled(Context context) {
        // Stays false if NotificationManagerCompat throws, so a failed check reads as disabled.
        boolean isOpened = false;
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            isOpened = notification.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpened;
    }

    /**
     * 向服务端注册push token
     */
    public void registerGts(final Context context, String userId, final String token, final String channelName) {

        // An empty token is dropped without any analytics event; the user id, by contrast, may be
        // empty.
        if (TextUtils.isEmpty(token)) {
            HeLog.d(TAG + "  registerGts failed : token is null");
            return;
        }
        // The before event returns its timestamp, and the after event uses it as interTime to
        // compute how long the request took.
        final long requestTime = dcPushRequest(DcStep.REGISTER.getBefore(), token,
                "", channelName, 0L);
        HeSDKPushSeverHelper.getInstance().regPushToken(context, HeSDKBuilder.getInstance().getAppId(), userId, token, channelName, new HeSDKNetCallback() {
            @Override
            public void onResult(ResultCode resultCode, String description) {
                // Success records an empty result; any other code records the server's
                // description.
                dcPushRequest(DcStep.REGISTER.getAfter(), token, resultCode == ResultCode.SUCCESS ? "" : description, channelName, requestTime);
            }
        });
    }

    /**
     * 本地通知Push相关数据格式
     *
     * @param data map
     * @return json
     */
    private JSONObject getMsgFromMap(Map<String, String> data) {
        // Null or empty input gives null. A map holding only he-tag gives an empty object, because
        // the size check runs before the removal.
        if (data == null || data.size() == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        // Removes he-tag from the caller's map as well as from the output.
        data.remove("he-tag");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            HeLog.d(TAG + "  getMsgFromMap Key = " + entry.getKey() + ", Value = " + entry.getValue());
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HeLog.d(TAG + "  getMsgFromMap : " + json.toString());
        return json;
    }

    /**
     * 获取Intent中的Push数据
     *
     * @param intent intent
     * @return json
     */
    private JSONObject getMsgFromIntent(Intent intent) {
        JSONObject json = new JSONObject();
        // The intent must be non-null. Without extras the result is an empty object, which callers
        // treat as no push.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // The profile extra is left out of the payload.
                    if (!"profile".equals(key)) {
                        // An exception from put ends the loop, and the keys copied so far are
                        // kept.
                        json.put(key, value);
                    }
                }
                HeLog.d(TAG + "  getMsgFromIntent   getBundleExtra : " + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Push打点
     * @param step 节点
     * @param result 结果
     */
    public void dcPush(String step, JSONObject result){
        try {
            // Analytics must be initialised. Before that, the event is queued with its JSON result
            // for dcPush2.
            if (HeSDKBuilder.getInstance().isInitDcSuccess()) {
                HeSDKAnalyticHelper.getInstance().dcPush(step, result);
            } else {
                HeLog.d(TAG + " Push打点时 SDK尚未初始化，缓存打点数据");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("push_step", step);
                jsonObject.put("push_result", result);
                cachedDcEvents.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传缓存的打点数据
     * @param context context
     */
    public void dcPush2(Context context) {
        // Replays in queue order, each entry the way it was recorded; a replayed entry leaves the
        // queue, and one that throws does not stop the rest.
        while (cachedDcEvents.length() > 0) {
            JSONObject jsonObject = (JSONObject) cachedDcEvents.remove(0);
            try {
                String pushStep = jsonObject.optString("push_step");
                // Only dcPushRequest entries carry channel_name; dcPush entries hold a JSON result.
                if (jsonObject.has("channel_name")) {
                    HeSDKAnalyticHelper.getInstance().dcPushRequest(pushStep, jsonObject.optString("push_result"),
                            jsonObject.optString("channel_name"), jsonObject.optLong("inter_time"),
                            jsonObject.optLong("load_duration_all"));
                } else {
                    HeSDKAnalyticHelper.getInstance().dcPush(pushStep, jsonObject.optJSONObject("push_result"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Push请求打点(用于服务端通信)
     * @param step 节点
     * @param result 结果
     * @param pushToken 令牌
     * @param channelName 渠道名
     * @param interTime 上次请求时间
     * @return long
     */
    public long dcPushRequest(String step, String pushToken, String result, String channelName, long interTime) {
        // Duration is zero for a first event with interTime 0; otherwise it is elapsed ms, so
        // interTime 1000 and now 1250 give 250.
        long loadDuration = 0;
        long currentSystemTime = System.currentTimeMillis();
        if (interTime > 0) {
            loadDuration = currentSystemTime - interTime;
        }
        try {
            if (HeSDKBuilder.getInstance().isInitDcSuccess()) {
                HeSDKAnalyticHelper.getInstance().dcPushRequest(step, result, channelName,
                        currentSystemTime, loadDuration);
            } else {
                HeLog.d(TAG + " Push打点时 SDK尚未初始化，缓存打点数据");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("push_step", step);
                jsonObject.put("push_token", pushToken);
                jsonObject.put("push_result", result);
                jsonObject.put("channel_name", channelName);
                // Time and duration are stored as strings. The cached inter_time is this call's
                // time, the same value the direct path sends.
                jsonObject.put("inter_time", currentSystemTime+"");
                jsonObject.put("load_duration_all", loadDuration+"");
                cachedDcEvents.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned whether the event was sent, queued or failed, so a caller can pass it as the
        // next interTime.
        return currentSystemTime;
    }

    /**
     * Every value becomes its optString form, so nested objects or arrays arrive as their JSON
     * text.
     */
    public static HashMap<String, String> jsonObjectToHashMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String val = json.optString(key);
            map.put(key, val);
        }
        return map;
    }
}
