package window

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * Hands an error to a waiting coroutine: the continuation resumes with it while still active, and
 * an error arriving after cancellation or an earlier resume is dropped.
 */
object ErrorHandler {
    fun <T> handleException(e: Throwable, continuation: CancellableContinuation<T>) {
        if (continuation.isActive) {
            continuation.resumeWithException(e)
        }
    }
}
