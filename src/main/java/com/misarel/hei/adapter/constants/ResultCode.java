/*
 * The two outcomes that HeSDKResultCallback.onResult carries: SUCCESS or FAILED.
 */
package com.misarel.hei.adapter.constants;

public enum ResultCode {
    SUCCESS,
    FAILED
}
