// Stand-in for Huawei IAP's task: the outcome of one client call, handed to its listeners.
package com.huawei.hms.iap

/**
 * The stand-in answers every call at once, so the outcome is known when the task is made and each
 * listener runs as it is added. The stand-in never cancels a call.
 */
class Task<T> internal constructor(private val outcome: Result<T>) {

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        outcome.onSuccess(listener)
        return this
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> {
        outcome.onFailure { listener(it as Exception) }
        return this
    }

    fun addOnCanceledListener(@Suppress("UNUSED_PARAMETER") listener: () -> Unit): Task<T> = this
}
