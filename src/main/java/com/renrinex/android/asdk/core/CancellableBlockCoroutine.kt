package com.renrinex.android.asdk.core

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal suspend fun CancellableBlockCoroutine(it:CancellableContinuation<Any?>,
                                               block:suspend()->Any?
){
    // The block runs only while the continuation is active, and its result resumes it.
    if (it.isActive) {
        val result = block()
        it.resume(result)
    }
}
