// Stand-in for the RuStore SDK core's task listeners (ru.rustore.sdk.core.tasks).
package ru.rustore.sdk.core.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(throwable: Throwable)
}

/** Gets null on success, otherwise the error (a [TaskCancellationException] after cancel). */
fun interface OnCompletionListener {
    fun onComplete(cause: Throwable?)
}
