package ru.rustore.sdk.executor

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.tasks.TaskCancellationException

/**
 * Расширение, позволяющее реализовать [ru.rustore.sdk.core.tasks.Task] на inline block.
 *
 * @param onFinishBlock - блок, выполнение которого задается при выполнении [Task]
 * @param block - block, выполнение которого задается при выполнении [Task]
 */
fun <R> Executor.executeCallbackTask(
    onFinishBlock: ((Throwable?) -> Unit)? = null,
    block: Task<R>.TaskResultProvider.() -> Unit
): Task<R> {
    val (task, resultProvider) = Task.create<R>()

    val futureResult = execute {
        try {
            // Nothing is returned here; the task completes only through the provider calls block
            // makes itself, or through a thrown error.
            block(resultProvider)
        } catch (e: Throwable) {
            // Catching Throwable sends every failure into the task instead of leaving it in the
            // Future, which nothing reads.
            resultProvider.setTaskErrorResult(e)
        }
    }

    task.addOnCompletionListener(getJavaExecutor(this)) {
        // Interrupts the worker; block keeps running unless it checks the interrupt.
        if (it is TaskCancellationException) futureResult.cancel(true)
        // onFinishBlock runs as its own command, so a slow or throwing callback does not hold the
        // listener thread.
        execute { onFinishBlock?.invoke(it) }
    }

    return task
}

/**
 * Расширение, позволяющее реализовать [ru.rustore.sdk.core.tasks.Task] на inline block.
 *
 * Внимание! В случае, если будет отменен созданный таск [Task], block не отменяется,
 * только корректно завершается. Если надо, внутри блока надо проверять состоние
 * потока (isInterrupted) и реагировать.
 *
 * @param onFinishBlock - блок, выполнение которого задается при выполнении [Task]
 * @param block - block, выполнение которого задается при выполнении [Task]
 */
fun <R> Executor.executeTask(
    onFinishBlock: ((Throwable?) -> Unit)? = null,
    block: () -> R
): Task<R> {
    val (task, resultProvider) = Task.create<R>()

    val futureResult = execute {
        try {
            resultProvider.setTaskSuccessResult(block())
        } catch (e: Throwable) {
            resultProvider.setTaskErrorResult(e)
        }
    }

    task.addOnCompletionListener(getJavaExecutor(this)) {
        if (it is TaskCancellationException) futureResult.cancel(true)
        execute { onFinishBlock?.invoke(it) }
    }

    return task
}

/**
 * Completion listeners run on this executor's threads.
 */
private fun getJavaExecutor(executor: Executor): java.util.concurrent.Executor = java.util.concurrent.Executor {
    executor.execute { it.run() }
}
