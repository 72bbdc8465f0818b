/*
 * Restarts work after a callback fires: if the held continuation is still active, it launches
 * CancellableBlockCoroutine with that continuation and block on a new IO scope.
 */
package com.renrinex.android.asdk.core

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CancellableBlockStarter(
    private val continuation: CancellableContinuation<Any?>,
    private val block: suspend () -> Unit,
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        // The cause is ignored, and nothing is launched once the continuation has been resumed or
        // cancelled.
        if (continuation.isActive) {
            CoroutineScope(Dispatchers.IO).launch {
                CancellableBlockCoroutine(continuation, block)
            }
        }
    }
}
