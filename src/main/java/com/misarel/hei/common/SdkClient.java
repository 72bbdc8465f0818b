/*
 * Holds one static, settable callback for permission request results (a code and a message).
 */
package com.misarel.hei.common;

/**
 * 游戏设置的SDK回调
 */
public class SdkClient {

    public static SdkCallback sdkCallback;

    public interface SdkCallback {

        void onRequestPermissionResult(int code, String msg);
    }
}
