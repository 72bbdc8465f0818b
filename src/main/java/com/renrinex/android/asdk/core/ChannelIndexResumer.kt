/*
 * Resumes a waiting coroutine with the chosen channel index. The isActive check makes any call
 * after the first one, or after cancellation, do nothing.
 */
package com.renrinex.android.asdk.core

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ChannelIndexResumer(
    private val continuation: CancellableContinuation<Int>
): (Int) -> Unit {
    override fun invoke(index: Int) {
        if (continuation.isActive) {
            continuation.resume(index)
        }
    }
}
