/*
 * Sends debug and error lines to android.util.Log under one fixed tag; the three-argument form
 * puts its tag argument before the message.
 */
package com.misarel.hei.android.utils;

import android.util.Log;

public class HeLog {

    private static final String TAG = "HeSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG, tag + msg, tr);
    }
}
