package ru.jalnotro.sdk.log

import android.util.Log

/**
 * Writes the SDK's log lines when logs are switched on in the options.
 */
class LogsManager(private val enabled: Boolean) {
    fun d(message: String) {
        if (enabled) Log.d(TAG, message)
    }

    fun w(message: String) {
        if (enabled) Log.w(TAG, message)
    }

    fun e(message: String) {
        if (enabled) Log.e(TAG, message)
    }

    private companion object {
        const val TAG = "JalnotroSdk"
    }
}
