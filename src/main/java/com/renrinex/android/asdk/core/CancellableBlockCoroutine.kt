/*
 * Runs a suspending block and resumes the continuation with its result, but only while the
 * continuation is still active.
 */
package com.renrinex.android.asdk.core

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal suspend fun CancellableBlockCoroutine(continuation:CancellableContinuation<Any?>,
                                               block:suspend()->Any?
){
    if (continuation.isActive) {
        val result = block()
        continuation.resume(result)
    }
}
