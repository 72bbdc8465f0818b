/*
 * Two-state outcome of a server request, given together with a description string.
 */
package com.misarel.hei.net.callback;

/**
 * 服务端请求结果：成功时description为空，失败时为服务端或网络的描述
 */
public interface HeSDKNetCallback {

    enum ResultCode {
        SUCCESS,
        FAILED
    }

    void onResult(ResultCode resultCode, String description);
}
