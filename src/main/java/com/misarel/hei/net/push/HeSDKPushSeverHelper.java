/*
 * Builds each request body on the caller's thread, queues the POST on a single worker, and reports
 * or stores the outcome from that worker. post reduces every HTTP, network or parse failure to a
 * description string and returns null only for success. Token registration reports to a
 * HeSDKNetCallback. Topic registration has no callback and only logs its failures. Both share the
 * same four base body fields.
 */
package com.misarel.hei.net.push;

import android.content.Context;
import android.text.TextUtils;

import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.hei.net.callback.HeSDKNetCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.UrlUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能: 向推送服务端注册push token与订阅分组。请求按调用顺序在一个后台线程上发出；
 * 注册成功后token、用户id与已注册分组存入HeSharedPreferences。
 */
public class HeSDKPushSeverHelper {

    private static final String TAG = "[HeSDKPushSever] ";
    private static final String PUSH_HOST = "https://push.misarel.com";

    private static HeSDKPushSeverHelper instance;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    /**
     * With only one worker, a slow post delays every registration queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private HeSDKPushSeverHelper() {
    }

    /**
     * synchronized, so two threads that call this at the same time for the first time still get
     * one instance.
     */
    public static synchronized HeSDKPushSeverHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKPushSeverHelper();
        }
        return instance;
    }

    public void regPushToken(final Context context, String appId, final String userId, final String token,
                             String channelName, final HeSDKNetCallback callback) {
        final JSONObject body;
        try {
            // The body is built before queuing, so a JSON error reaches the callback at once on
            // the caller's thread and never reaches the worker.
            body = body(appId, userId, token, channelName);
        } catch (JSONException e) {
            callback.onResult(HeSDKNetCallback.ResultCode.FAILED, e.getMessage());
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the worker thread, not on the main thread; a caller that
                // touches UI must switch threads itself.
                String error = post("/push/register_token", body);
                if (error == null) {
                    // Values are written only after a success, so a failed registration keeps
                    // whatever token and user id were stored before.
                    HeSharedPreferences.put(context, "notification_token", token);
                    HeSharedPreferences.put(context, "notification_userId", userId);
                    callback.onResult(HeSDKNetCallback.ResultCode.SUCCESS, "");
                } else {
                    callback.onResult(HeSDKNetCallback.ResultCode.FAILED, error);
                }
            }
        });
    }

    public void regPushTopic(final Context context, String appId, String userId, String token,
                             String channelName, Set<String> topics) {
        final JSONArray topicArray = new JSONArray(topics);
        final JSONObject body;
        try {
            body = body(appId, userId, token, channelName).put("topics", topicArray);
        } catch (JSONException e) {
            // No callback exists here, so a body error only produces a log line.
            HeLog.e(TAG, "regPushTopic", e);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = post("/push/register_topic", body);
                // Nothing is recorded on failure, so these topics stay out of notification_topics.
                if (error != null) {
                    HeLog.d(TAG + "regPushTopic failed: " + error);
                    return;
                }
                // 已注册的分组追加到本地记录，HeSDKPushHelper.setTopic据此跳过
                try {
                    String stored = HeSharedPreferences.getString(context, "notification_topics");
                    // An empty stored value starts a new array. A malformed stored value throws,
                    // is caught below, and drops this append. Topics are not de-duplicated: with
                    // ["a"] stored and ["a","b"] sent, the stored result is ["a","a","b"].
                    JSONArray registered = TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
                    for (int i = 0; i < topicArray.length(); i++) {
                        registered.put(topicArray.getString(i));
                    }
                    // This read-modify-write runs only on the single worker, so two topic
                    // registrations from this class cannot interleave and lose each other's
                    // topics.
                    HeSharedPreferences.put(context, "notification_topics", registered.toString());
                } catch (JSONException e) {
                    HeLog.e(TAG, "store topics", e);
                }
            }
        });
    }

    /**
     * org.json's put removes the key when its value is null, so a null argument is left out of the
     * body rather than sent as null.
     */
    private static JSONObject body(String appId, String userId, String token, String channelName) throws JSONException {
        return new JSONObject().put("app_id", appId).put("user_id", userId).put("token", token)
                .put("channel", channelName);
    }

    /**
     * @return null when the server answers code 0, otherwise the failure description
     */
    private String post(String path, JSONObject body) {
        Request request = new Request.Builder()
                .url(UrlUtils.redirect(PUSH_HOST + path))
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status such as 503 returns "http 503" without reading the body.
            if (!response.isSuccessful()) {
                return "http " + response.code();
            }
            JSONObject rsp = new JSONObject(response.body().string());
            // A missing code counts as -1 and so as a failure. {"code":0} returns null;
            // {"code":3,"msg":"x"} returns "x"; a failure with no msg returns "".
            return rsp.optInt("code", -1) == 0 ? null : rsp.optString("msg");
        } catch (IOException | JSONException e) {
            HeLog.e(TAG, path, e);
            // String.valueOf turns a null exception message into "null", so a failure can never
            // come back as null, which callers would read as success.
            return String.valueOf(e.getMessage());
        }
    }
}
