// Stand-in for the RuStore SDK core's Task (ru.rustore.sdk.core.tasks.Task), which the
// billing client and the project's executor extensions return.
package ru.rustore.sdk.core.tasks

import java.util.concurrent.Executor

/**
 * The result of an asynchronous call, completed once through its [TaskResultProvider] or by
 * [cancel]. Listeners run on the executor they were added with; without one they run on the
 * thread that completes the task, or at once on the adding thread when it is already complete.
 */
class Task<T> private constructor() {

    private var done = false
    private var result: T? = null
    private var error: Throwable? = null
    private val pending = mutableListOf<() -> Unit>()

    inner class TaskResultProvider {
        fun setTaskSuccessResult(result: T) = complete(result, null)
        fun setTaskErrorResult(throwable: Throwable) = complete(null, throwable)
    }

    /** Ends the task with [TaskCancellationException] unless it has already ended. */
    fun cancel() = complete(null, TaskCancellationException())

    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> = whenDone(DIRECT) {
        @Suppress("UNCHECKED_CAST")
        if (error == null) listener.onSuccess(result as T)
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = whenDone(DIRECT) {
        error?.let { listener.onFailure(it) }
    }

    fun addOnCompletionListener(listener: OnCompletionListener): Task<T> =
        addOnCompletionListener(DIRECT, listener)

    fun addOnCompletionListener(executor: Executor, listener: OnCompletionListener): Task<T> =
        whenDone(executor) { listener.onComplete(error) }

    private fun whenDone(executor: Executor, action: () -> Unit): Task<T> {
        val run = { executor.execute { action() } }
        val now = synchronized(this) {
            if (!done) pending.add(run)
            done
        }
        if (now) run()
        return this
    }

    private fun complete(value: T?, throwable: Throwable?) {
        val toRun = synchronized(this) {
            if (done) return
            done = true
            result = value
            error = throwable
            pending.toList().also { pending.clear() }
        }
        toRun.forEach { it() }
    }

    companion object {
        private val DIRECT = Executor { it.run() }

        fun <T> create(): Pair<Task<T>, Task<T>.TaskResultProvider> {
            val task = Task<T>()
            return task to task.TaskResultProvider()
        }
    }
}
